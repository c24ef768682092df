// Stand-in for the game server's UI anchor; printed in .ui syntax, such as (Width: 720, Right: 0).
package com.hypixel.hytale.server.core.ui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class Anchor {

    private final Map<String, Value> values = new LinkedHashMap<>();

    public void setWidth(Value value) {
        values.put("Width", value);
    }

    public void setHeight(Value value) {
        values.put("Height", value);
    }

    public void setLeft(Value value) {
        values.put("Left", value);
    }

    public void setRight(Value value) {
        values.put("Right", value);
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(", ", "(", ")");
        values.forEach((name, value) -> out.add(name + ": " + value));
        return out.toString();
    }
}

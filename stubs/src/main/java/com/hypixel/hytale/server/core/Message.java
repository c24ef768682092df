// Stand-in for the game server's chat message: text with an optional colour and inserted parts.
package com.hypixel.hytale.server.core;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private final String text;
    private final List<Message> children = new ArrayList<>();
    private String color;

    private Message(String text) {
        this.text = text;
    }

    public static Message raw(String text) {
        return new Message(text);
    }

    public Message color(String color) {
        this.color = color;
        return this;
    }

    public Message insert(Message child) {
        children.add(child);
        return this;
    }

    /**
     * Coloured parts are written as {#RRGGBB}text.
     */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(color == null ? text : "{" + color + "}" + text);
        children.forEach(out::append);
        return out.toString();
    }
}

// Stand-in for the game server's argument suggestions.
package com.hypixel.hytale.server.core.command.system.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {

    private final List<String> suggestions = new ArrayList<>();

    public void suggest(String suggestion) {
        suggestions.add(suggestion);
    }

    public List<String> getSuggestions() {
        return suggestions;
    }
}

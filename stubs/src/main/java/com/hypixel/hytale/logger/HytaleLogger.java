// Stand-in for the game server's logger: lines go to the stand-in console's output.
package com.hypixel.hytale.logger;

import standin.ServerConsole;

public final class HytaleLogger {

    private final String name;

    private HytaleLogger(String name) {
        this.name = name;
    }

    public static HytaleLogger get(String name) {
        return new HytaleLogger(name);
    }

    public Api atInfo() {
        return new Api("INFO");
    }

    public Api atWarning() {
        return new Api("WARN");
    }

    public Api atSevere() {
        return new Api("SEVERE");
    }

    public final class Api {
        private final String level;

        private Api(String level) {
            this.level = level;
        }

        public void log(String message) {
            ServerConsole.print("[" + level + "] [" + name + "] " + message);
        }

        public void log(String format, Object... args) {
            log(String.format(format, args));
        }

        public void log(String message, Throwable cause) {
            log(message + " (" + cause + ")");
        }
    }
}

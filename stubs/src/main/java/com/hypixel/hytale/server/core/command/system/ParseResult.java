// Stand-in for the game server's argument parse result; the stand-in's argument types never fail.
package com.hypixel.hytale.server.core.command.system;

public class ParseResult {
}

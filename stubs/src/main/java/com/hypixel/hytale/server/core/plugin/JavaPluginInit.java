// Stand-in for the game server's plug-in init data: the manifest and the server loading it.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.common.plugin.PluginManifest;
import standin.ServerConsole;

public record JavaPluginInit(PluginManifest manifest, ServerConsole server) {
}

// Stand-in for the game server's plug-in manifest, read from the plug-in's manifest.json.
package com.hypixel.hytale.common.plugin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class PluginManifest {

    private String main;
    private String name;
    private String version;
    private List<AuthorInfo> authors = List.of();
    private boolean includesAssetPack;

    public static PluginManifest read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()
                    .fromJson(reader, PluginManifest.class);
        }
    }

    public String getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public List<AuthorInfo> getAuthors() {
        return authors;
    }

    public boolean includesAssetPack() {
        return includesAssetPack;
    }

    public static class AuthorInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}

// Stand-in for the Paper/Bukkit API, not the real one: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class PluginDescriptionFile {

    private final YamlConfiguration yml;

    public PluginDescriptionFile(InputStream stream) {
        this.yml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public String getName() { return yml.getString("name", null); }

    public String getVersion() { return yml.getString("version", null); }

    public String getMain() { return yml.getString("main", null); }

    /** The stand-in server reads the declared commands and permissions from these sections. */
    public ConfigurationSection getCommands() { return yml.getConfigurationSection("commands"); }

    public ConfigurationSection getPermissions() { return yml.getConfigurationSection("permissions"); }
}

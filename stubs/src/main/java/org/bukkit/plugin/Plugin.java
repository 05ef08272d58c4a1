// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}

// Stand-in for the Paper/Bukkit API, not the real one: the item types that the plug-in uses.
package org.bukkit;

public enum Material {
    BARRIER,
    PLAYER_HEAD,
    GRAY_STAINED_GLASS_PANE
}

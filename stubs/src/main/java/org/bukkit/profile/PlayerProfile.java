// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.profile;

public interface PlayerProfile {

    String getName();
}

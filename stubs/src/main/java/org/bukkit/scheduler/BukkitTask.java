// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}

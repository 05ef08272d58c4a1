// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

    void giveExp(int amount);

    void playSound(Entity entity, Sound sound, float volume, float pitch);
}

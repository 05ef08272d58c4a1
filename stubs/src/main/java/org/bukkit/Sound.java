// Stand-in for the Paper/Bukkit API, not the real one: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    UI_TOAST_CHALLENGE_COMPLETE,
    ENTITY_VILLAGER_NO
}

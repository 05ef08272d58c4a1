/*
 * Defines the shared lifecycle for a chat game: a subclass's start sets active and schedules
 * gameTask, checkAnswer tests chat lines, and timeUp or end stops it. The active flag, the task
 * and timeLeft are shared with subclasses. end clears the flag before cancelling the task, so a
 * timer run that is still queued sees the game as stopped. The helpers read sound and timing
 * settings from the plugin configuration and use defaults when a key is absent.
 */
package me.landatec.chatgames.games;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public abstract class BaseGame {

    protected final ChatGames plugin;
    protected boolean active = false;
    protected BukkitTask gameTask;
    protected int timeLeft;

    public BaseGame(ChatGames plugin) {
        this.plugin = plugin;
    }

    // ── Soyut metotlar ──────────────────────────────────────────
    public abstract String getGameKey();
    public abstract String getDisplayName();
    public abstract void start();
    public abstract boolean checkAnswer(Player player, String message);
    public abstract void giveHint(int hintNumber);
    public abstract void timeUp();

    // ── Ortak metotlar ──────────────────────────────────────────
    public void end() {
        active = false;
        // gameTask is nulled after cancelling, so a second end call does nothing more; that second
        // call happens when timeUp leads to onGameEnd.
        if (gameTask != null) {
            gameTask.cancel();
            gameTask = null;
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Each sound helper plays only when mesajlar.ses is true or missing.
     */
    protected void playStartSound() {
        if (plugin.getConfig().getBoolean("mesajlar.ses", true)) {
            MessageUtil.broadcastSound(Sound.BLOCK_NOTE_BLOCK_PLING);
        }
    }

    protected void playWinSound() {
        if (plugin.getConfig().getBoolean("mesajlar.ses", true)) {
            MessageUtil.broadcastSound(Sound.UI_TOAST_CHALLENGE_COMPLETE);
        }
    }

    protected void playTimeUpSound() {
        if (plugin.getConfig().getBoolean("mesajlar.ses", true)) {
            MessageUtil.broadcastSound(Sound.ENTITY_VILLAGER_NO);
        }
    }

    /**
     * Both timing helpers return seconds, not ticks; callers multiply by 20 for Bukkit ticks, so
     * the default 60 becomes 1200 ticks.
     */
    protected int getGameDuration() {
        return plugin.getConfig().getInt("settings.sure", 60);
    }

    protected int getHintInterval() {
        return plugin.getConfig().getInt("settings.ipucu_sure", 15);
    }
}

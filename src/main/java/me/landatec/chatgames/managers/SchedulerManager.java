/*
 * Drives automatic game timing with Bukkit tasks that tick once per second. startScheduler runs a
 * one-off 30-second lead-in to the first game, scheduleNextGame counts down the configured
 * interval between games, and scheduleImmediateNext starts a game after a short fixed delay. All
 * of them call the game manager's startNextGame. At most one next-game task is kept at a time,
 * because each new one cancels the previous.
 */
package me.landatec.chatgames.managers;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SchedulerManager {

    private final ChatGames plugin;
    private BukkitTask mainTask;
    private BukkitTask nextGameTask;
    /**
     * Set by startScheduler and cleared only by stopScheduler, not when the first game starts;
     * while it is true, further startScheduler calls do nothing.
     */
    private boolean running = false;

    public SchedulerManager(ChatGames plugin) {
        this.plugin = plugin;
    }

    /** Otomatik oyun zamanlayıcısını ilk kez başlatır */
    public void startScheduler() {
        if (running) return;
        running = true;

        // 30 saniye sonra ilk oyunu başlat (kullanıcıya bildirim yap)
        mainTask = new BukkitRunnable() {
            int countdown = 30;

            @Override
            public void run() {
                // While settings.aktif is false this tick returns without counting down, so the
                // lead-in pauses rather than ends.
                if (!plugin.getConfig().getBoolean("settings.aktif", true)) return;

                // Counting down before the checks means the warning shows on the 20th tick and the
                // game starts on the 30th, about 30 seconds after the call.
                countdown--;

                if (countdown == 10) {
                    MessageUtil.broadcastPrefixed("<yellow>Sohbet oyunu <white>10 saniye<yellow> içinde başlıyor!");
                } else if (countdown == 5) {
                    MessageUtil.broadcastActionBar("<gold>⚡ Sohbet oyunu 5 saniye içinde başlıyor!");
                } else if (countdown <= 0) {
                    plugin.getGameManager().startNextGame();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    /** Bir sonraki oyunu zamanla */
    public void scheduleNextGame() {
        if (nextGameTask != null) nextGameTask.cancel();
        // Defaults to 300 seconds. For example, with 300 the 60-second warning fires on the 240th
        // tick and the game starts on the 300th.
        int intervalSeconds = plugin.getConfig().getInt("settings.oyun_araligi", 300);

        nextGameTask = new BukkitRunnable() {
            int countdown = intervalSeconds;

            @Override
            public void run() {
                // Unlike the lead-in, this countdown ends for good when the plugin is turned off,
                // and no game starts.
                if (!plugin.getConfig().getBoolean("settings.aktif", true)) {
                    cancel(); return;
                }
                countdown--;

                if (countdown == 60) {
                    MessageUtil.broadcastPrefixed("<yellow>Bir sonraki sohbet oyunu <white>60 saniye<yellow> içinde başlıyor!");
                } else if (countdown == 30) {
                    MessageUtil.broadcastPrefixed("<yellow>Bir sonraki sohbet oyunu <white>30 saniye<yellow> içinde başlıyor!");
                } else if (countdown == 10) {
                    MessageUtil.broadcastPrefixed("<gold>⚡ Sohbet oyunu <white>10 saniye<gold> içinde başlıyor!");
                } else if (countdown == 5) {
                    MessageUtil.broadcastActionBar("<gold>⚡ 5... Sohbet oyunu başlıyor!");
                } else if (countdown <= 0) {
                    plugin.getGameManager().startNextGame();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L); // her saniye çalışır
    }

    /** Schedulerı durdurur */
    public void stopScheduler() {
        running = false;
        if (mainTask != null) { mainTask.cancel(); mainTask = null; }
        if (nextGameTask != null) { nextGameTask.cancel(); nextGameTask = null; }
    }

    /** Zamanlayıcıyı durdurup yeniden başlatır */
    public void restart() {
        stopScheduler();
        // Because stopScheduler clears running first, the guard in startScheduler lets the lead-in
        // begin again.
        startScheduler();
    }

    /** Sonraki oyunu kısa bir beklemeden sonra başlatır */
    public void scheduleImmediateNext() {
        if (nextGameTask != null) nextGameTask.cancel();
        nextGameTask = new BukkitRunnable() {
            @Override
            public void run() {
                plugin.getGameManager().startNextGame();
            }
        }.runTaskLater(plugin, 100L); // 5 saniye bekle
    }

    public boolean isRunning() { return running; }
}

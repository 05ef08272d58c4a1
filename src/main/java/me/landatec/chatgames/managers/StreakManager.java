/*
 * Tracks consecutive wins by the same player and announces them. Only the most recent winner's
 * UUID is held in memory; when someone else wins, that player's stored streak is reset before the
 * new winner's is raised. The counts themselves live in PlayerData and reach disk through the data
 * manager's dirty marks. Streak milestones trigger a broadcast and the streak bonus reward.
 */
package me.landatec.chatgames.managers;

import java.util.UUID;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.entity.Player;

public class StreakManager {

    private final ChatGames plugin;
    /**
     * Held only in memory, so after a restart it is null and no earlier holder is reset on the
     * first win.
     */
    private UUID currentStreakHolder = null;

    public StreakManager(ChatGames plugin) {
        this.plugin = plugin;
    }

    /**
     * Bir oyun kazanıldığında streak'i günceller.
     * Farklı oyuncu kazanırsa önceki streak sıfırlanır.
     */
    public void onWin(Player winner, String gameKey) {
        var winnerUUID = winner.getUniqueId();
        var winnerData = plugin.getDataManager().getOrCreate(winner);

        // Önceki streak sahibini sıfırla
        if (currentStreakHolder != null && !currentStreakHolder.equals(winnerUUID)) {
            var oldHolder = plugin.getDataManager().get(currentStreakHolder);
            if (oldHolder != null) {
                // The old holder is reset only if still in the cache.
                oldHolder.resetStreak();
                plugin.getDataManager().markDirty(oldHolder);
            }
        }

        // Streak artır
        winnerData.incrementStreak();
        plugin.getDataManager().markDirty(winnerData);
        currentStreakHolder = winnerUUID;

        int streak = winnerData.getStreak();

        // Streak bildirimi
        if (streak == 3) {
            MessageUtil.broadcast(" ");
            MessageUtil.broadcast("<gold>🔥 <white>" + winner.getName() + " <gold>3 galibiyet serisi!</gold>");
            MessageUtil.broadcast(" ");
        }

        // Özel streak bonusu (ayarlanan galibiyet sayısının her katında)
        int bonusAt = plugin.getConfig().getInt("settings.streak_bonus", 5);
        // With the default of 5, the bonus fires at streaks 5, 10, 15 and so on.
        if (streak >= bonusAt && streak % bonusAt == 0) {
            onStreakBonus(winner, streak);
        }
    }

    private void onStreakBonus(Player player, int streak) {
        // The empty game key is unused, because bonus mode reads oduller.streak_bonus.
        plugin.getRewardManager().giveReward(player, "", true);
        long bonusCoin = plugin.getRewardManager().getStreakBonusCoin();
        MessageUtil.broadcast(" ");
        MessageUtil.broadcast("<light_purple>★ ══════════════════════════ ★");
        MessageUtil.broadcast("<gold>🏆 STREAK BONUSU! <white>" + player.getName());
        MessageUtil.broadcast("<gray>" + streak + " üst üste galibiyet! <green>+" + bonusCoin + " Coin bonus!");
        MessageUtil.broadcast("<light_purple>★ ══════════════════════════ ★");
        MessageUtil.broadcast(" ");
        MessageUtil.broadcastTitle("<gold>🏆 " + streak + " STREAK!", "<white>" + player.getName() + " <green>bonus kazandı!", 10, 60, 10);
    }

    /** Oyuncular arasındaki en yüksek mevcut streak'i döner */
    public int getGlobalMaxStreak() {
        // Integer.MAX_VALUE is clamped to the cache size, so every cached player is checked; an
        // empty cache gives 0.
        return plugin.getDataManager().getTopPlayers(Integer.MAX_VALUE).stream()
            .mapToInt(pd -> pd.getStreak())
            .max().orElse(0);
    }

    /** Oyuncunun mevcut streak'ini döner */
    public int getStreak(Player player) {
        var data = plugin.getDataManager().get(player.getUniqueId());
        // A player absent from the cache counts as a streak of 0.
        return data != null ? data.getStreak() : 0;
    }

    public UUID getCurrentStreakHolder() { return currentStreakHolder; }
}

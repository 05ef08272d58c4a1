/*
 * Grants a winner the rewards set in the plugin config under oduller.<game key>, or under
 * oduller.streak_bonus for a streak bonus: an economy deposit, experience points, and console
 * commands. Missing config values count as zero or an empty list, so an unconfigured game gives
 * nothing.
 */
package me.landatec.chatgames.managers;

import java.util.List;

import me.landatec.chatgames.ChatGames;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RewardManager {

    private final ChatGames plugin;

    public RewardManager(ChatGames plugin) {
        this.plugin = plugin;
    }

    /**
     * Oyun sonucuna göre ödülü oyuncuya verir.
     *
     * @param player Galibiyet kazanan oyuncu
     * @param gameKey Oyun türü (yazi_yarisi, karisik, matematik, soru)
     */
    public void giveReward(Player player, String gameKey) {
        giveReward(player, gameKey, false);
    }

    public void giveReward(Player player, String gameKey, boolean bonus) {
        // When bonus is true, gameKey is ignored; for example, gameKey matematik without bonus
        // reads oduller.matematik.coin, .xp and .komutlar.
        String basePath = bonus ? "oduller.streak_bonus" : "oduller." + gameKey;

        // Coin
        long coin = plugin.getConfig().getLong(basePath + ".coin", 0);
        // The coin part is paid only when the plugin reports Vault enabled and an economy instance
        // exists; otherwise the XP and command parts still run.
        if (coin > 0 && plugin.isVaultEnabled() && plugin.getEconomy() != null) {
            plugin.getEconomy().depositPlayer(player, coin);
        }

        // XP
        int xp = plugin.getConfig().getInt(basePath + ".xp", 0);
        if (xp > 0) player.giveExp(xp);

        // Komutlar
        List<String> komutlar = plugin.getConfig().getStringList(basePath + ".komutlar");
        for (String cmd : komutlar) {
            // Every {player} placeholder becomes the winner's name, and the command runs with
            // console permissions.
            String resolved = cmd.replace("{player}", player.getName());
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), resolved);
        }
    }

    /**
     * Belirli bir oyun türü için ödül bilgisini döner (coin).
     */
    public long getRewardCoin(String gameKey) {
        return plugin.getConfig().getLong("oduller." + gameKey + ".coin", 0);
    }

    public int getRewardXp(String gameKey) {
        return plugin.getConfig().getInt("oduller." + gameKey + ".xp", 0);
    }

    public long getStreakBonusCoin() {
        return plugin.getConfig().getLong("oduller.streak_bonus.coin", 0);
    }
}

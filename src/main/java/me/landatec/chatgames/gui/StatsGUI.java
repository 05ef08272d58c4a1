/*
 * Sends a viewer a framed chat panel of one player's statistics, built from the data manager's
 * record and rank for the target's UUID. Each line is MiniMessage markup that is deserialized and
 * sent on its own, padded with spaces so that the right-hand frame lines up. Per-game win counts
 * are read with the same keys the games return from getGameKey, such as "yazi_yarisi" and "soru",
 * plus "karisik" and "matematik".
 */
package me.landatec.chatgames.gui;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;
import me.landatec.chatgames.utils.MessageUtil;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;

/**
 * Oyuncu istatistiklerini gösteren sohbet panosu.
 */
public class StatsGUI {

    /**
     * A single static parser is shared by every panel this class sends.
     */
    private static final MiniMessage MM = MiniMessage.miniMessage();

    private final ChatGames plugin;

    public StatsGUI(ChatGames plugin) {
        this.plugin = plugin;
    }

    /**
     * viewer receives the messages, and target is the player whose data is shown; the two may be
     * the same player.
     */
    public void showStats(Player viewer, Player target) {
        PlayerData data = plugin.getDataManager().get(target.getUniqueId());
        // A player with no stored record gets a prefixed error sent to the viewer, and no panel is
        // drawn.
        if (data == null) {
            MessageUtil.sendPrefixed(viewer, "<red>" + target.getName() + " için veri bulunamadı!");
            return;
        }

        // Any rank of zero or less is shown as "?" below.
        int rank = plugin.getDataManager().getRank(target.getUniqueId());

        viewer.sendMessage(MM.deserialize(" "));
        // The top frame line, written with escaped characters.
        viewer.sendMessage(MM.deserialize("<light_purple>  \u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║  <white>📊 " + target.getName() + " İstatistikleri<light_purple>  ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  \u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        // A rank of 3 prints as "#3". The trailing spaces are fixed padding that places the right
        // frame edge.
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <gray>Sıralama: <gold>#" + (rank > 0 ? rank : "?") + "<light_purple>           ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <gray>Toplam Kazanma: <yellow>" + data.getKazanmaSayisi() + "<light_purple>      ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <gray>Toplam Coin: <green>" + data.getToplamCoin() + "<light_purple>         ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <gray>Mevcut Seri: <gold>" + data.getStreak() + "<light_purple>           ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <gray>En Uzun Seri: <gold>" + data.getEnUzunStreak() + "<light_purple>          ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  \u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║ <aqua>Oyun Bazlı Kazanmalar:<light_purple>     ║"));
        // These lookup keys must match the keys the games report, such as "yazi_yarisi" from
        // YaziYarisiGame.
        viewer.sendMessage(MM.deserialize("<light_purple>  ║  <gray>✦ Yazı Yarışı: <yellow>" + data.getOyunKazanma("yazi_yarisi") + "<light_purple>       ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║  <gray>✦ Karışık Harf: <yellow>" + data.getOyunKazanma("karisik") + "<light_purple>      ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║  <gray>✦ Matematik: <yellow>" + data.getOyunKazanma("matematik") + "<light_purple>          ║"));
        viewer.sendMessage(MM.deserialize("<light_purple>  ║  <gray>✦ Soru-Cevap: <yellow>" + data.getOyunKazanma("soru") + "<light_purple>         ║"));
        // The closing frame line, after which a blank line separates the panel from later chat.
        viewer.sendMessage(MM.deserialize("<light_purple>  \u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
        viewer.sendMessage(MM.deserialize(" "));
    }
}

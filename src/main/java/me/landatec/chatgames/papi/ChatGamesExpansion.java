/*
 * Supplies ChatGames values to PlaceholderAPI under the "chatgames" identifier. For each request,
 * onPlaceholderRequest fetches the player's PlayerData from the plugin's data manager and maps the
 * lower-cased parameter to one statistic. When the player has no data, each statistic falls back
 * to a default text. Returning true from persist keeps the expansion registered when
 * PlaceholderAPI reloads.
 */
package me.landatec.chatgames.papi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI genişletmesi.
 *
 * Desteklenen placeholder'lar:
 *
 *   %chatgames_kazanma%       — Toplam kazanma sayısı
 *   %chatgames_streak%        — Mevcut streak
 *   %chatgames_en_uzun_streak%— En uzun streak rekoru
 *   %chatgames_rank%          — Sıralamadaki yeri (#1, #2, #3 …)
 *   %chatgames_aktif%         — Oyun aktif mi? (true/false)
 *   %chatgames_coin%          — Toplam altın/coin
 *   %chatgames_en_iyi%        — En çok kazandığı oyun türü
 */
public class ChatGamesExpansion extends PlaceholderExpansion {

    private final ChatGames plugin;

    public ChatGamesExpansion(ChatGames plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public String getIdentifier() { return "chatgames"; }

    @Override
    @NotNull
    public String getAuthor() { return "ExampleAuthor"; }

    @Override
    @NotNull
    public String getVersion() { return plugin.getDescription().getVersion(); }

    @Override
    public boolean persist() { return true; }

    @Override
    @Nullable
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Requests without a player, such as from a non-player context, resolve to an empty
        // string.
        if (player == null) return "";

        PlayerData data = plugin.getDataManager().get(player.getUniqueId());

        // Lower-casing lets "Streak" and "STREAK" match the same case.
        return switch (params.toLowerCase()) {

            case "kazanma" -> data == null ? "0" :
                    String.valueOf(data.getKazanmaSayisi());

            case "streak" -> data == null ? "0" :
                    String.valueOf(data.getStreak());

            case "en_uzun_streak" -> data == null ? "0" :
                    String.valueOf(data.getEnUzunStreak());

            case "rank" -> {
                // getRank values of zero or below also show "?"; a rank of 3 shows "#3".
                if (data == null) yield "?";
                int rank = plugin.getDataManager().getRank(player.getUniqueId());
                yield rank > 0 ? "#" + rank : "?";
            }

            // This value depends only on the game manager, so it is reported even for players with
            // no data.
            case "aktif" ->
                    String.valueOf(plugin.getGameManager().isGameActive());

            case "coin" -> data == null ? "0" :
                    String.valueOf(data.getToplamCoin());

            case "en_iyi" -> data == null ? "Yok" :
                    data.getEnIyiOyun();

            // Returning null tells PlaceholderAPI the parameter is not handled here.
            default -> null;
        };
    }
}

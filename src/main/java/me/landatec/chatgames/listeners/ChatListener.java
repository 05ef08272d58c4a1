package me.landatec.chatgames.listeners;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.games.GameManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Sohbet satırlarını oyunlara ve soru ekleme akışına iletir. Olay ana iş parçacığı dışında gelir,
 * bu yüzden oyun mantığı zamanlayıcı ile ana iş parçacığına devredilir.
 */
public class ChatListener implements Listener {

    private final ChatGames plugin;

    public ChatListener(ChatGames plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();
        GameManager gameManager = plugin.getGameManager();

        // Soru ekleme akışındaki oyuncunun yazdıkları sohbette görünmez.
        if (gameManager.isInAddQuestionFlow(player)) {
            event.setCancelled(true);
            Bukkit.getScheduler().runTask(plugin, () -> gameManager.handleAddQuestionFlow(player, message));
            return;
        }

        Bukkit.getScheduler().runTask(plugin, () -> gameManager.handleChatMessage(player, message));
    }
}

/*
 * Shows the leaderboard as a 36-slot inventory. open fetches up to ten top players from the data
 * manager, places each as a player head in fixed inner slots in rank order, frames the outer ring
 * with gray glass panes and puts a barrier close button in slot 31. As a Listener, onClick
 * recognises the inventory by its title, cancels every click in that view and closes it when the
 * barrier slot is clicked. TITLE is used both to create the inventory and to recognise it, so
 * changing it in one place changes both.
 */
package me.landatec.chatgames.gui;

import java.util.ArrayList;
import java.util.List;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * En iyi oyuncuları gösteren Bukkit envanter GUI'si.
 */
public class TopGUI implements Listener {

    private static final MiniMessage MM = MiniMessage.miniMessage();
    /**
     * Also serves as the key onClick uses to recognise this inventory.
     */
    private static final String TITLE = "🏆 ChatGames — Sıralama";

    private final ChatGames plugin;

    public TopGUI(ChatGames plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        // Thirty-six slots make four rows of nine, and the inventory has no holder.
        Inventory inv = Bukkit.createInventory(null, 36, TITLE);

        List<PlayerData> topPlayers = plugin.getDataManager().getTopPlayers(10);

        // Oyuncu kafalarını yerleştir
        int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21};
        // Slots 10 to 16 are the inner part of row two, and 19 to 21 start row three. Rank 1 goes
        // to slot 10 and rank 8 to slot 19, and the loop stops at the shorter of the list or the
        // ten slots.
        for (int i = 0; i < topPlayers.size() && i < slots.length; i++) {
            PlayerData pd = topPlayers.get(i);
            int rank = i + 1;
            ItemStack skull = createPlayerHead(pd, rank);
            inv.setItem(slots[i], skull);
        }

        // Dolgu paneli
        fillBorders(inv);

        // Kapat butonu
        ItemStack closeBtn = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = closeBtn.getItemMeta();
        if (closeMeta != null) {
            closeMeta.displayName(MM.deserialize("<red>Kapat"));
            closeBtn.setItemMeta(closeMeta);
        }
        // Slot 31 is the middle of the bottom row (27 + 4). It is set after fillBorders so the
        // barrier replaces the glass pane there.
        inv.setItem(31, closeBtn);

        player.openInventory(inv);
    }

    /**
     * Bu envanterdeki tıklamalar iptal edilir, böylece eşyalar alınamaz; Kapat butonu envanteri
     * kapatır. Diğer envanterlere dokunulmaz.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Any view with this exact title is treated as the leaderboard, and every other view
        // passes through untouched.
        if (!TITLE.equals(event.getView().getTitle())) return;
        event.setCancelled(true);
        // Raw slots number the top inventory first, so 31 is the barrier and not a slot in the
        // player's own inventory.
        if (event.getRawSlot() == 31) event.getWhoClicked().closeInventory();
    }

    private ItemStack createPlayerHead(PlayerData pd, int rank) {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        // Without meta the head is returned plain, with no name or lore.
        if (meta == null) return skull;

        // Oyuncu kafasını ayarla
        Player online = Bukkit.getPlayer(pd.getUuid());
        if (online != null) {
            meta.setOwningPlayer(online);
        } else {
            // Çevrimdışı oyuncu için profil oluştur
            meta.setOwnerProfile(Bukkit.createPlayerProfile(pd.getUuid(), pd.getName()));
        }

        String rankColor = switch (rank) {
            case 1 -> "<gold>";
            case 2 -> "<gray>";
            // A hex colour tag that MiniMessage accepts directly.
            case 3 -> "<#CD7F32>";
            default -> "<white>";
        };

        String medal = switch (rank) {
            case 1 -> "🥇 ";
            case 2 -> "🥈 ";
            case 3 -> "🥉 ";
            default -> "";
        };

        // Rank 2 for "Steve" renders in gray as "🥈 #2 Steve".
        meta.displayName(MM.deserialize(rankColor + medal + "#" + rank + " " + pd.getName()));

        List<Component> lore = new ArrayList<>();
        lore.add(MM.deserialize("<gray>Kazanma: <yellow>" + pd.getKazanmaSayisi()));
        lore.add(MM.deserialize("<gray>Toplam Coin: <green>" + pd.getToplamCoin()));
        lore.add(MM.deserialize("<gray>En iyi oyun: <aqua>" + pd.getEnIyiOyun()));
        lore.add(MM.deserialize("<gray>En uzun seri: <gold>" + pd.getEnUzunStreak()));
        // A blank lore line separates the stats from the footer.
        lore.add(Component.empty());
        lore.add(MM.deserialize("<dark_gray>ChatGames İstatistikleri"));

        meta.lore(lore);
        skull.setItemMeta(meta);

        return skull;
    }

    private void fillBorders(Inventory inv) {
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        if (glassMeta != null) {
            glassMeta.displayName(Component.empty());
            glass.setItemMeta(glassMeta);
        }

        // Üst ve alt satırlar
        for (int i = 0; i < 9; i++) {
            inv.setItem(i, glass);
            inv.setItem(27 + i, glass);
        }
        // Yan sütunlar
        for (int i = 9; i < 27; i += 9) {
            inv.setItem(i, glass);
            inv.setItem(i + 8, glass);
        }
    }
}

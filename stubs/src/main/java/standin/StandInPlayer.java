// Stand-in server, not Paper: an online player. Titles, action bars, sounds, XP and open inventories
// are printed as the player would see them.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInSender implements Player {

    private final UUID uniqueId;
    private final boolean op;
    StandInInventory openInventory;

    StandInPlayer(StandInServer server, String name, boolean op) {
        super(server, name);
        // The same name always gets the same id, as on an offline-mode server.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public boolean hasPermission(String permission) { return server.permits(permission, op); }

    @Override
    public void showTitle(Title title) {
        print("title: " + plain(title.title()) + " | subtitle: " + plain(title.subtitle()));
    }

    @Override
    public void sendActionBar(Component message) { print("action bar: " + plain(message)); }

    /**
     * Entity, volume and pitch are ignored; only the sound is printed.
     */
    @Override
    public void playSound(Entity entity, Sound sound, float volume, float pitch) { print("sound: " + sound); }

    @Override
    public void giveExp(int amount) { print("+" + amount + " XP"); }

    /**
     * No InventoryOpenEvent fires here, nor an InventoryCloseEvent in closeInventory, so listeners
     * cannot see or cancel either, unlike Bukkit.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = (StandInInventory) inventory;
        print("inventory opened: " + openInventory.getTitle());
        for (int slot = 0; slot < openInventory.items.length; slot++) {
            ItemStack item = openInventory.items[slot];
            if (item != null) print("  slot " + slot + ": " + StandInItemMeta.describe(item));
        }
        return openInventory;
    }

    @Override
    public void closeInventory() {
        if (openInventory == null) return;
        openInventory = null;
        print("inventory closed");
    }
}

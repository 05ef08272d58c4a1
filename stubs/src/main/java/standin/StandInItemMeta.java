// Stand-in server, not Paper: the name, lore and head owner of an item.
package standin;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class StandInItemMeta implements SkullMeta {

    private Component displayName;
    private List<Component> lore = List.of();
    private String owner;

    @Override
    public void displayName(Component name) { this.displayName = name; }

    /**
     * Null throws here; Paper treats it as clearing the lore.
     */
    @Override
    public void lore(List<Component> lore) { this.lore = List.copyOf(lore); }

    @Override
    public boolean setOwningPlayer(OfflinePlayer player) {
        // Only the name is kept, where Bukkit stores the player's profile.
        owner = player.getName();
        return true;
    }

    @Override
    public void setOwnerProfile(PlayerProfile profile) { owner = profile.getName(); }

    /** One line: type, head owner, "name", then each lore line after a bar. */
    static String describe(ItemStack item) {
        StringBuilder line = new StringBuilder(item.getType().name());
        if (item.getItemMeta() instanceof StandInItemMeta meta) {
            if (meta.owner != null) line.append(" (").append(meta.owner).append(')');
            if (meta.displayName != null) line.append(" \"").append(StandInSender.plain(meta.displayName)).append('"');
            for (Component l : meta.lore) line.append(" | ").append(StandInSender.plain(l));
        }
        return line.toString();
    }
}

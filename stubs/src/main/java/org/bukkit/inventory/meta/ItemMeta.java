// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {

    void displayName(Component name);

    void lore(List<Component> lore);
}

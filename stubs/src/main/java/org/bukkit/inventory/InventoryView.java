// Stand-in for the Paper/Bukkit API, not the real one: an inventory as a player sees it open.
package org.bukkit.inventory;

public interface InventoryView {

    String getTitle();
}

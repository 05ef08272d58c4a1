// Stand-in for the Paper/Bukkit API, not the real one.
package org.bukkit.inventory;

public interface Inventory {

    void setItem(int index, ItemStack item);
}

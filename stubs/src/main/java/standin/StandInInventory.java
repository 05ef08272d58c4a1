// Stand-in server, not Paper: a chest-like inventory and its view, with the title it was created with.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

class StandInInventory implements Inventory, InventoryView {

    final ItemStack[] items;
    private final String title;

    StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override
    public String getTitle() { return title; }
}

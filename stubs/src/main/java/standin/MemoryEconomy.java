// Stand-in for a Vault economy plug-in, not a real one: balances kept in memory; each deposit is printed
// to the player who receives it.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

class MemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
        if (player instanceof StandInSender sender) {
            sender.print(String.format(Locale.ROOT, "economy: deposit %.2f, balance %.2f", amount, balance));
        }
        return new EconomyResponse(amount, balance);
    }
}

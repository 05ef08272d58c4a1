// Stand-in for the Paper/Bukkit API, not the real one: the static server access that the plug-in calls,
// answered by the stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {}

    public static void setServer(StandInServer server) { Bukkit.server = server; }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    /**
     * The owner is ignored here, unlike Bukkit, where it becomes the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(size, title);
    }

    /**
     * The UUID is dropped and the profile answers only its name, unlike Bukkit.
     */
    public static PlayerProfile createPlayerProfile(UUID uniqueId, String name) { return () -> name; }

    public static PluginManager getPluginManager() { return server; }

    public static ServicesManager getServicesManager() { return server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static PluginCommand getPluginCommand(String name) { return server.getPluginCommand(name); }
}

// Stand-in server, not Paper or any Minecraft server. It loads a built plug-in jar as a server does
// (plugin.yml, main class, onEnable), with a plug-in named Vault serving an in-memory economy and one
// named PlaceholderAPI, then takes one line at a time:
//   join <name> [op] | chat <name> <text or /command> | console <command> | tab <name|console> <command>
//   wait <seconds> | click <name> <slot> | papi <name> <text> | stop
// All that a player or the console receives is printed, each line led by its recipient.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements PluginManager, ServicesManager {

    private static final class Console extends StandInSender implements ConsoleCommandSender {
        Console(StandInServer server) { super(server, "console"); }

        @Override
        public boolean hasPermission(String permission) { return true; }
    }

    private record RegisteredListener(Listener listener, Method method, Class<?> eventType) {}

    final PrintStream out;
    private final File pluginsFolder;
    private final Console console;
    private final StandInScheduler scheduler;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private JavaPlugin plugin;

    /** root is the server's working folder: plug-ins keep their data in root/plugins/. */
    public StandInServer(PrintStream out, File root) {
        this.out = out;
        this.pluginsFolder = new File(root, "plugins");
        this.console = new Console(this);
        this.scheduler = new StandInScheduler(console);
        Bukkit.setServer(this);
        // Vault and PlaceholderAPI exist only as bare Plugin objects that answer their names, not
        // as loaded plug-ins as on a server.
        plugins.put("Vault", () -> "Vault");
        plugins.put("PlaceholderAPI", () -> "PlaceholderAPI");
        services.put(Economy.class, new RegisteredServiceProvider<Economy>(new MemoryEconomy()));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stand-in-server.jar <plug-in jar>");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(out, new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) server.handle(line);
        server.stop();
    }

    /** Loads and enables the plug-in in the jar (or classes folder) given. */
    public JavaPlugin load(File file) throws Exception {
        plugin = JavaPluginLoader.load(file, pluginsFolder);
        String name = plugin.getName();
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                // The raw message is printed: log parameters are not filled in and an attached
                // exception is dropped, which a server's log formatter would show.
                console.print("[" + name + "] " + (r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ") + r.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        ConfigurationSection declared = plugin.getDescription().getCommands();
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                List<String> aliases = declared.getStringList(command + ".aliases");
                PluginCommand pluginCommand = new PluginCommand();
                commands.put(command.toLowerCase(), pluginCommand);
                aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), pluginCommand));
            }
        }
        ConfigurationSection permissions = plugin.getDescription().getPermissions();
        if (permissions != null) {
            for (String permission : permissions.getKeys(false)) {
                // Only the default is read; child permissions are not followed, unlike Bukkit, so
                // a parent permission grants nothing below it.
                permissionDefaults.put(permission, permissions.getString(permission + ".default", "op"));
            }
        }
        plugins.put(name, plugin);
        console.print("Enabling " + name + " v" + plugin.getDescription().getVersion());
        plugin.onEnable();
        scheduler.runDue();
        return plugin;
    }

    /** Disables the plug-in as a server stop does. */
    public void stop() {
        console.print("Disabling " + plugin.getName());
        plugin.onDisable();
        scheduler.cancelAll();
    }

    /** Takes one input line; tasks that fall due meanwhile run before it returns. */
    public void handle(String line) {
        String[] verb = split(line.stripLeading());
        try {
            switch (verb[0]) {
                case "" -> {}
                case "join" -> join(verb[1].trim());
                case "chat" -> {
                    String[] rest = split(verb[1]);
                    chat(player(rest[0]), rest[1]);
                }
                case "console" -> dispatchCommand(console, verb[1]);
                case "tab" -> {
                    String[] rest = split(verb[1]);
                    tab(rest[0].equals("console") ? console : player(rest[0]), rest[1]);
                }
                case "wait" -> scheduler.advance(Math.round(Double.parseDouble(verb[1].trim()) * 20));
                case "click" -> {
                    String[] rest = split(verb[1]);
                    click(player(rest[0]), Integer.parseInt(rest[1].trim()));
                }
                case "papi" -> {
                    String[] rest = split(verb[1]);
                    StandInPlayer player = player(rest[0]);
                    player.print("papi: " + PlaceholderAPI.setPlaceholders(player, rest[1]));
                }
                default -> console.print("unknown input; verbs: join, chat, console, tab, wait, click, papi, stop");
            }
        } catch (NoSuchPlayer e) {
            console.print("no player named " + e.getMessage() + " is online");
        } catch (NumberFormatException e) {
            console.print("not a number: " + e.getMessage());
        } catch (RuntimeException e) {
            console.print("error: " + e);
            e.printStackTrace();
        }
        scheduler.runDue();
    }

    private static final class NoSuchPlayer extends RuntimeException {
        NoSuchPlayer(String name) { super(name, null, false, false); }
    }

    /** The first word, and the rest after one space (kept as typed). */
    private static String[] split(String text) {
        int space = text.indexOf(' ');
        return space < 0 ? new String[] {text, ""} : new String[] {text.substring(0, space), text.substring(space + 1)};
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) throw new NoSuchPlayer(name);
        return player;
    }

    private void join(String args) {
        String[] words = args.split(" +");
        // No PlayerJoinEvent is fired, so listeners never learn of the join, unlike on a server.
        StandInPlayer player = new StandInPlayer(this, words[0], words.length > 1 && words[1].equals("op"));
        players.put(words[0].toLowerCase(), player);
        console.print(player.getName() + " joined the game");
    }

    /** A chat line is fired off the main thread, as on a real server; a line with / runs a command. */
    private void chat(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            // A slash line goes straight to the command, firing no PlayerCommandPreprocessEvent as
            // a server would.
            dispatchCommand(player, text);
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        Thread thread = new Thread(() -> callEvent(event), "Async Chat Thread - " + player.getName());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (event.isCancelled()) return;
        // Every online player gets the line in a fixed <name> text form; a server would use the
        // event's format and send only to its recipients, which this event lacks.
        players.values().forEach(p -> p.print("<" + player.getName() + "> " + text));
        console.print("<" + player.getName() + "> " + text);
    }

    private void tab(StandInSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> completions = command == null || command.getTabCompleter() == null ? List.of()
                : command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        sender.print("completions: " + (completions.isEmpty() ? "(none)" : String.join(", ", completions)));
    }

    /** A click that no listener cancels picks the item up out of its slot. */
    private void click(StandInPlayer player, int slot) {
        StandInInventory inventory = player.openInventory;
        if (inventory == null) {
            player.print("no inventory is open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(inventory, slot, player);
        callEvent(event);
        if (event.isCancelled()) {
            player.print("click on slot " + slot + " cancelled");
        } else if (slot >= 0 && slot < inventory.items.length && inventory.items[slot] != null) {
            ItemStack taken = inventory.items[slot];
            inventory.items[slot] = null;
            player.print("picked up " + StandInItemMeta.describe(taken) + " from slot " + slot);
        } else {
            player.print("slot " + slot + " is empty");
        }
    }

    boolean permits(String permission, boolean op) {
        // Bukkit also accepts names such as "notoperator" or "!admin" for the not-op default; here
        // those fall through to op, turning them around.
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op", "notop" -> !op;
            default -> op;
        };
    }

    // ── What Bukkit's static methods answer ──────────────────────

    public Player getPlayer(String name) {
        StandInPlayer exact = players.get(name.toLowerCase());
        if (exact != null) return exact;
        // As on a server, otherwise the online name that the text begins, closest in length.
        StandInPlayer found = null;
        for (StandInPlayer p : players.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length())) found = p;
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot copy is returned, where Bukkit returns a read-only live view of the online
        // players.
        return List.copyOf(players.values());
    }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public Inventory createInventory(int size, String title) { return new StandInInventory(size, title); }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        if (sender == console) console.print("> " + line);
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The command's plugin.yml permission is not checked and a false result sends no usage
        // message, both of which Bukkit's PluginCommand does.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    // ── PluginManager and ServicesManager ────────────────────────

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found and invoked without setAccessible, so non-public handlers
        // are skipped and those in non-public classes fail, where Bukkit also scans declared
        // methods; handlers run in registration order, with no priority or ignoreCancelled.
        for (Method method : listener.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && params.length == 1 && Event.class.isAssignableFrom(params[0])) {
                listeners.add(new RegisteredListener(listener, method, params[0]));
            }
        }
    }

    public void callEvent(Event event) {
        for (RegisteredListener registered : listeners) {
            if (!registered.eventType().isInstance(event)) continue;
            try {
                registered.method().invoke(registered.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                console.print("Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
                cause.printStackTrace();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}

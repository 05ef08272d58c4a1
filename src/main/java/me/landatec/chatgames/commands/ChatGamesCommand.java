/*
 * Handles the /cg command and its tab completion. onCommand lowercases the first argument and
 * dispatches to one handler per subcommand, and every admin subcommand first passes checkAdmin on
 * the chatgames.admin permission. The handlers delegate to the plugin's game manager, scheduler
 * manager, data manager and config, or open one of two GUI instances built once in the
 * constructor. onTabComplete applies the same permission split and filters its suggestions with a
 * case-insensitive prefix match.
 */
package me.landatec.chatgames.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.gui.StatsGUI;
import me.landatec.chatgames.gui.TopGUI;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * ChatGamesCommand - /cg ana komutunu ve tüm alt komutları yönetir.
 * Alt komutlar:
 *   /cg top              - Leaderboard GUI açar
 *   /cg stats [oyuncu]   - İstatistik GUI açar
 *   /cg start <tür>      - Manuel başlat (Admin)
 *   /cg stop             - Oyunu durdur (Admin)
 *   /cg skip             - Oyunu atla (Admin)
 *   /cg toggle           - Sistemi aç/kapat (Admin)
 *   /cg reload           - Config yenile (Admin)
 *   /cg addword <kelime> - Liste ekle (Admin)
 *   /cg addquestion      - Diyaloğla soru ekle (Admin)
 */
public class ChatGamesCommand implements CommandExecutor, TabCompleter {

    /**
     * Source of the game, scheduler and data managers and of the config that every handler reads
     * or changes.
     */
    private final ChatGames plugin;
    /**
     * Created once per command object and shared by every sender who runs /cg top.
     */
    private final TopGUI topGUI;
    private final StatsGUI statsGUI;

    /**
     * Stored in upper case, and handleStart uppercases the user's input before contains, so
     * "matematik" matches MATEMATIK; the same list also builds the usage text and the start
     * completions.
     */
    private static final List<String> GAME_TYPES = Arrays.asList(
            "YAZI_YARISI", "KARISIK", "MATEMATIK", "SORU");

    public ChatGamesCommand(ChatGames plugin) {
        this.plugin = plugin;
        this.topGUI = new TopGUI(plugin);
        this.statsGUI = new StatsGUI(plugin);
        // Only the top GUI is registered as a listener here; statsGUI is built but not registered
        // by this constructor.
        Bukkit.getPluginManager().registerEvents(topGUI, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the help is shown, and returning true keeps Bukkit from also printing
        // the command's usage line.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing lets "TOP" and "top" reach the same case.
        String sub = args[0].toLowerCase();

        switch (sub) {
            // Herkes kullanabilir
            case "top" -> handleTop(sender);
            // stats needs no permission, even when another player's name is given.
            case "stats" -> handleStats(sender, args);

            // Sadece admin kullanabilir
            case "start" -> { if (!checkAdmin(sender)) return true; handleStart(sender, args); }
            case "stop" -> { if (!checkAdmin(sender)) return true; handleStop(sender); }
            case "skip" -> { if (!checkAdmin(sender)) return true; handleSkip(sender); }
            case "toggle" -> { if (!checkAdmin(sender)) return true; handleToggle(sender); }
            case "reload" -> { if (!checkAdmin(sender)) return true; handleReload(sender); }
            case "addword" -> { if (!checkAdmin(sender)) return true; handleAddWord(sender, args); }
            case "addquestion" -> { if (!checkAdmin(sender)) return true; handleAddQuestion(sender); }

            // An unknown subcommand shows the help rather than an error.
            default -> sendHelp(sender);
        }

        // Always true, because each path sends its own feedback.
        return true;
    }

    // ─── Komut Handler'ları ────────────────────────────────────

    private void handleTop(CommandSender sender) {
        if (sender instanceof Player player) {
            topGUI.open(player);
        } else {
            sender.sendMessage("Bu komut sadece oyuncular tarafından kullanılabilir.");
        }
    }

    private void handleStats(CommandSender sender, String[] args) {
        if (sender instanceof Player viewer) {
            Player target;
            if (args.length >= 2) {
                // Looks up online players only; null means no such player is online, so offline
                // players cannot be viewed.
                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    MessageUtil.sendPrefixed(viewer, "<red>" + args[1] + " adlı oyuncu bulunamadı veya çevrimdışı.");
                    return;
                }
            } else {
                target = viewer;
            }
            // viewer and target are the same player when no name was given.
            statsGUI.showStats(viewer, target);
        } else {
            sender.sendMessage("Bu komut sadece oyuncular tarafından kullanılabilir.");
        }
    }

    private void handleStart(CommandSender sender, String[] args) {
        if (args.length < 2) {
            // The usage line joins the types with "|", giving YAZI_YARISI|KARISIK|MATEMATIK|SORU.
            MessageUtil.sendPrefixed(sender, "<red>Kullanım: /chatgames start <" + String.join("|", GAME_TYPES) + ">");
            return;
        }

        String type = args[1].toUpperCase();
        if (!GAME_TYPES.contains(type)) {
            MessageUtil.sendPrefixed(sender, "<red>Geçersiz oyun türü! Türler: " + String.join(", ", GAME_TYPES));
            return;
        }

        // A second game is never started over an active one; the admin must stop it first.
        if (plugin.getGameManager().isGameActive()) {
            MessageUtil.sendPrefixed(sender, "<red>Zaten aktif bir oyun var! Önce /chatgames stop yapın.");
            return;
        }

        plugin.getGameManager().startGame(type);
        MessageUtil.sendPrefixed(sender, "<green>✔ " + type + " oyunu başlatıldı.");
    }

    private void handleStop(CommandSender sender) {
        // stop reports when nothing is running, unlike skip, which does not check.
        if (!plugin.getGameManager().isGameActive()) {
            MessageUtil.sendPrefixed(sender, "<yellow>Aktif oyun yok.");
            return;
        }
        plugin.getGameManager().forceStop();
        MessageUtil.sendPrefixed(sender, "<green>✔ Oyun durduruldu.");
    }

    private void handleSkip(CommandSender sender) {
        // skip is called unconditionally and the confirmation is sent whether or not a game was
        // running.
        plugin.getGameManager().skip();
        MessageUtil.sendPrefixed(sender, "<green>✔ Oyun atlandı.");
    }

    private void handleToggle(CommandSender sender) {
        // The default true means that on a config without this key the first toggle turns the
        // system off.
        boolean current = plugin.getConfig().getBoolean("settings.aktif", true);
        plugin.getConfig().set("settings.aktif", !current);
        // Saving writes the new value to the config file, not just to memory.
        plugin.saveConfig();

        // The message describes the new state, which is !current.
        String status = !current ? "<green>AKTİF" : "<red>DEVRE DIŞI";
        MessageUtil.sendPrefixed(sender, "<white>ChatGames sistemi " + status + "<white> yapıldı.");

        // Worked case: current=false means the system was just enabled, so the scheduler starts;
        // current=true means it was just disabled, so the scheduler stops and any running game is
        // force-stopped.
        if (!current) {
            // Sistem açıldı - zamanlayıcıyı yeniden başlat
            plugin.getSchedulerManager().startScheduler();
        } else {
            // Sistem kapandı - zamanlayıcıyı ve aktif oyunu durdur
            plugin.getSchedulerManager().stopScheduler();
            if (plugin.getGameManager().isGameActive()) {
                plugin.getGameManager().forceStop();
            }
        }
    }

    private void handleReload(CommandSender sender) {
        plugin.reloadPlugin();
        MessageUtil.sendPrefixed(sender, "<green>✔ ChatGames yeniden yüklendi.");
    }

    private void handleAddWord(CommandSender sender, String[] args) {
        if (args.length < 2) {
            MessageUtil.sendPrefixed(sender, "<red>Kullanım: /chatgames addword <kelime> [kategori]");
            MessageUtil.sendPrefixed(sender, "<gray>Kategoriler: genel, minecraft, turkce, ingilizce");
            return;
        }

        String word = args[1];
        // The category is optional, defaults to "genel" and is lowercased, while the word is kept
        // exactly as typed; only args[1] is taken, so a multi-word entry keeps just its first
        // token.
        String category = args.length >= 3 ? args[2].toLowerCase() : "genel";

        // Kategori geçerli mi kontrol et
        List<String> validCategories = Arrays.asList("genel", "minecraft", "turkce", "ingilizce");
        // An unknown category is not rejected but falls back with a warning, e.g. "/cg addword
        // elmas Ores" gives "ores", which is not listed, so it is stored under genel.
        if (!validCategories.contains(category)) {
            MessageUtil.sendPrefixed(sender, "<yellow>Bilinmeyen kategori, 'genel' olarak eklendi.");
            category = "genel";
        }

        plugin.getDataManager().addWord(word, category);
        MessageUtil.sendPrefixed(sender, "<green>✔ '<white>" + word + "<green>' kelimesi <yellow>" + category + "<green> kategorisine eklendi.");
    }

    private void handleAddQuestion(CommandSender sender) {
        if (sender instanceof Player player) {
            // The question dialog is run by the game manager for this player; the console cannot
            // use it.
            plugin.getGameManager().startAddQuestionFlow(player);
        } else {
            sender.sendMessage("Bu komut sadece oyuncular tarafından kullanılabilir.");
        }
    }

    // ─── Yardım Mesajı ─────────────────────────────────────────

    private void sendHelp(CommandSender sender) {
        // Everyone sees the public part, and only holders of chatgames.admin also see the admin
        // section.
        boolean isAdmin = sender.hasPermission("chatgames.admin");

        sender.sendMessage(MessageUtil.parse(" "));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ╔══════════════════════════════╗"));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ║  <white>🎮 ChatGames v1.0.0 Komutları<light_purple>  ║"));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ╠══════════════════════════════╣"));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <aqua>/cg top        <gray>→ Sıralama tablosu"));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <aqua>/cg stats       <gray>→ Kendi istatistiklerin"));
        sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <aqua>/cg stats <isim> <gray>→ Başkasının istatistiği"));

        if (isAdmin) {
            sender.sendMessage(MessageUtil.parse("<light_purple>  ╠══════════════════════════════╣"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <yellow>Admin Komutları:"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg start <tür>  <gray>→ Oyun başlat"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg stop         <gray>→ Oyunu durdur"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg skip         <gray>→ Oyunu atla"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg toggle       <gray>→ Sistemi aç/kapat"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg reload       <gray>→ Config yenile"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg addword <k>  <gray>→ Kelime ekle"));
            sender.sendMessage(MessageUtil.parse("<light_purple>  ║ <gold>/cg addquestion  <gray>→ Soru ekle"));
        }

        sender.sendMessage(MessageUtil.parse("<light_purple>  ╚══════════════════════════════╝"));
        sender.sendMessage(MessageUtil.parse(" "));
    }

    /**
     * Returns false after telling the sender, so the caller only has to return.
     */
    private boolean checkAdmin(CommandSender sender) {
        if (!sender.hasPermission("chatgames.admin")) {
            MessageUtil.sendPrefixed(sender, "<red>Bu komutu kullanmak için izniniz yok!");
            return false;
        }
        return true;
    }

    // ─── Tab Completion ────────────────────────────────────────

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Returned empty when no case below applies, which gives no suggestions.
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Ana alt komut önerileri
            List<String> subs = new ArrayList<>(Arrays.asList("top", "stats"));
            if (sender.hasPermission("chatgames.admin")) {
                subs.addAll(Arrays.asList("start", "stop", "skip", "toggle", "reload", "addword", "addquestion"));
            }
            return filterCompletions(subs, args[0]);
        }

        if (args.length == 2) {
            // start komutunun oyun türü önerileri
            if (args[0].equalsIgnoreCase("start") && sender.hasPermission("chatgames.admin")) {
                return filterCompletions(GAME_TYPES, args[1]);
            }
            // stats komutu için oyuncu isimleri
            if (args[0].equalsIgnoreCase("stats")) {
                // Suggests online player names by case-insensitive prefix, without a permission
                // check, since stats is public.
                return Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
            // addword için kelime yer tutucusu
            if (args[0].equalsIgnoreCase("addword") && sender.hasPermission("chatgames.admin")) {
                // Offers the literal placeholder "<kelime>" only while the typed text is a prefix
                // of it, e.g. empty or "<".
                return filterCompletions(Arrays.asList("<kelime>"), args[1]);
            }
        }

        // The third argument of addword gets the same four categories that handleAddWord accepts.
        if (args.length == 3 && args[0].equalsIgnoreCase("addword") && sender.hasPermission("chatgames.admin")) {
            return filterCompletions(Arrays.asList("genel", "minecraft", "turkce", "ingilizce"), args[2]);
        }

        return completions;
    }

    /**
     * An empty prefix returns every option; "st" against the admin list keeps stats, start and
     * stop.
     */
    private List<String> filterCompletions(List<String> options, String prefix) {
        return options.stream()
                .filter(s -> s.toLowerCase().startsWith(prefix.toLowerCase()))
                .collect(Collectors.toList());
    }
}

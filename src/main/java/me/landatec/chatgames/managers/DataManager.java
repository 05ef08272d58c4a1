/*
 * Keeps per-player chat game statistics and the game content (word lists and questions) in two
 * YAML files under the plugin's data folder. Player records are read into an in-memory cache when
 * the object is built and on reload. Callers change PlayerData objects in place and then mark them
 * dirty. saveAll copies only the dirty entries back into the loaded configuration and then writes
 * the file. Word and question additions go to games.yml at once, and rankings are computed on
 * demand by sorting the cache on total wins.
 */
package me.landatec.chatgames.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DataManager {

    private final ChatGames plugin;
    /**
     * Holds every player read from data.yml plus every player created since; all ranking and
     * lookup methods read only this map, never the file.
     */
    private final Map<UUID, PlayerData> dataCache = new HashMap<>();
    /**
     * UUIDs whose cached record may differ from dataConfig; saveAll writes exactly these entries
     * and then empties the set.
     */
    private final Set<UUID> dirtySet = new HashSet<>();

    private File dataFile;
    private FileConfiguration dataConfig;
    private File gamesFile;
    private FileConfiguration gamesConfig;

    // -------------------------------------------------------
    // Kurulum & Yükleme
    // -------------------------------------------------------

    public DataManager(ChatGames plugin) {
        this.plugin = plugin;
        // Files must be loaded first, because loadAllPlayers reads from dataConfig.
        loadFiles();
        loadAllPlayers();
    }

    private void loadFiles() {
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        // Copies the bundled default only when the file is absent, so an existing file is never
        // overwritten.
        if (!dataFile.exists()) plugin.saveResource("data.yml", false);
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        gamesFile = new File(plugin.getDataFolder(), "games.yml");
        if (!gamesFile.exists()) plugin.saveResource("games.yml", false);
        gamesConfig = YamlConfiguration.loadConfiguration(gamesFile);
    }

    private void loadAllPlayers() {
        var section = dataConfig.getConfigurationSection("players");
        if (section == null) return;
        // Each key under players is expected to be a UUID string; getKeys(false) returns only
        // these direct children, not their nested fields.
        for (String uuidStr : section.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                // Missing fields fall back to defaults ("Unknown" name, zero counters), so a
                // partly written entry still loads.
                String name = dataConfig.getString("players." + uuidStr + ".isim", "Unknown");
                PlayerData pd = new PlayerData(uuid, name);
                pd.setKazanmaSayisi(dataConfig.getInt("players." + uuidStr + ".kazanma_sayisi", 0));
                pd.setToplamCoin(dataConfig.getLong("players." + uuidStr + ".toplam_coin", 0));
                pd.setStreak(dataConfig.getInt("players." + uuidStr + ".streak", 0));
                pd.setEnUzunStreak(dataConfig.getInt("players." + uuidStr + ".en_uzun_streak", 0));
                // Per-game win counts are read only for these four game keys; any other key under
                // oyun_bazli is ignored.
                String base = "players." + uuidStr + ".oyun_bazli.";
                pd.setOyunKazanma("yazi_yarisi", dataConfig.getInt(base + "yazi_yarisi", 0));
                pd.setOyunKazanma("karisik", dataConfig.getInt(base + "karisik", 0));
                pd.setOyunKazanma("matematik", dataConfig.getInt(base + "matematik", 0));
                pd.setOyunKazanma("soru", dataConfig.getInt(base + "soru", 0));
                dataCache.put(uuid, pd);
            } catch (IllegalArgumentException ignored) {}
        }
    }

    // -------------------------------------------------------
    // PlayerData Erişimi
    // -------------------------------------------------------

    public PlayerData getOrCreate(Player player) {
        // A player seen for the first time gets a fresh record that is marked dirty, so it reaches
        // data.yml on the next saveAll even if no stat changes.
        return dataCache.computeIfAbsent(player.getUniqueId(), k -> {
            PlayerData pd = new PlayerData(k, player.getName());
            dirtySet.add(k);
            return pd;
        });
    }

    /**
     * Returns null for a UUID that is neither in data.yml nor created through getOrCreate during
     * this run.
     */
    public PlayerData get(UUID uuid) {
        return dataCache.get(uuid);
    }

    public void markDirty(PlayerData data) {
        dirtySet.add(data.getUuid());
    }

    // -------------------------------------------------------
    // Kaydetme
    // -------------------------------------------------------

    public void saveAll() {
        // Cache entries not marked dirty keep whatever values dataConfig already holds for them.
        for (UUID uuid : dirtySet) {
            PlayerData pd = dataCache.get(uuid);
            if (pd == null) continue;
            savePlayer(pd);
        }
        // Marks are cleared before the file write, whether or not the write below succeeds.
        dirtySet.clear();
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("data.yml kaydedilemedi: " + e.getMessage());
        }
    }

    private void savePlayer(PlayerData pd) {
        // Mirrors the key layout read in loadAllPlayers, so a saved record reloads with the same
        // values.
        String base = "players." + pd.getUuid() + ".";
        dataConfig.set(base + "isim", pd.getName());
        dataConfig.set(base + "kazanma_sayisi", pd.getKazanmaSayisi());
        dataConfig.set(base + "toplam_coin", pd.getToplamCoin());
        dataConfig.set(base + "streak", pd.getStreak());
        dataConfig.set(base + "en_uzun_streak", pd.getEnUzunStreak());
        dataConfig.set(base + "oyun_bazli.yazi_yarisi", pd.getOyunKazanma("yazi_yarisi"));
        dataConfig.set(base + "oyun_bazli.karisik", pd.getOyunKazanma("karisik"));
        dataConfig.set(base + "oyun_bazli.matematik", pd.getOyunKazanma("matematik"));
        dataConfig.set(base + "oyun_bazli.soru", pd.getOyunKazanma("soru"));
    }

    // -------------------------------------------------------
    // Sıralama
    // -------------------------------------------------------

    public List<PlayerData> getTopPlayers(int limit) {
        List<PlayerData> list = new ArrayList<>(dataCache.values());
        // Sorts a copy by win count, highest first; the cache itself is untouched, and players
        // with equal wins come out in no fixed order.
        list.sort((a, b) -> Integer.compare(b.getKazanmaSayisi(), a.getKazanmaSayisi()));
        // The limit is clamped to the list size, so asking for 10 of 3 players returns all 3.
        return list.subList(0, Math.min(limit, list.size()));
    }

    public int getRank(UUID uuid) {
        // Ranks against the whole cache. For example, with wins 7, 4 and 2, the player with 4 gets
        // rank 2.
        var sorted = getTopPlayers(dataCache.size());
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).getUuid().equals(uuid)) return i + 1;
        }
        // Returns -1 when the UUID is not in the cache.
        return -1;
    }

    // -------------------------------------------------------
    // Oyun Veri Erişimi
    // -------------------------------------------------------

    public FileConfiguration getGamesConfig() { return gamesConfig; }

    public void addWord(String word, String category) {
        String path = "kelimeler." + category;
        // Appends to the list at kelimeler.<category>, which starts empty for a new category;
        // duplicates are not checked.
        List<String> words = gamesConfig.getStringList(path);
        words.add(word);
        gamesConfig.set(path, words);
        saveGames();
    }

    public void addQuestion(String question, List<String> answers, String hint) {
        List<Map<String, Object>> sorular = new ArrayList<>();
        // Rebuilds the question list with each existing entry treated as a map, so the new
        // question is appended after all current ones.
        List<?> existing = gamesConfig.getList("sorular", new ArrayList<>());
        for (Object o : existing) {
            sorular.add((Map<String, Object>) o);
        }
        Map<String, Object> newQ = new LinkedHashMap<>();
        newQ.put("soru", question);
        newQ.put("cevaplar", answers);
        // The hint key is written only for a non-null, non-empty hint.
        if (hint != null && !hint.isEmpty()) newQ.put("ipucu", hint);
        sorular.add(newQ);
        gamesConfig.set("sorular", sorular);
        saveGames();
    }

    private void saveGames() {
        try { gamesConfig.save(gamesFile); }
        catch (IOException e) { plugin.getLogger().severe("games.yml kaydedilemedi: " + e.getMessage()); }
    }

    public void reload() {
        // Rebuilds the cache purely from the files; records marked dirty but not yet saved are
        // dropped, so call saveAll first to keep them.
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        gamesConfig = YamlConfiguration.loadConfiguration(gamesFile);
        dataCache.clear();
        dirtySet.clear();
        loadAllPlayers();
    }
}

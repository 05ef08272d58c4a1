/*
 * Runs a typing race. start pools the words of every category under "kelimeler" in the games
 * config, picks one at random, broadcasts it with an optional title, and schedules a countdown
 * that ticks once per second. checkAnswer accepts a message equal to the word, ignoring case and
 * the message's surrounding spaces, and this game gives no hints. At zero the timer calls timeUp,
 * which reveals the word and tells the game manager the round ended with no winner. The shared
 * active flag makes later ticks cancel themselves and lets timeUp run only once.
 */
package me.landatec.chatgames.games;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Yazı Yarışı — İlk yazan kazanır.
 *
 * <ul>
 *   <li>Rastgele bir kelime seçilir ve gösterilir</li>
 *   <li>İlk yazan oyuncu oyunu kazanır</li>
 *   <li>Süre dolduğunda cevabı ifşa eder</li>
 * </ul>
 */
public class YaziYarisiGame extends BaseGame {

    /**
     * Never null after start, because pickRandomWord falls back to a default word.
     */
    private String currentWord;
    private final Random random = new Random();

    public YaziYarisiGame(ChatGames plugin) {
        super(plugin);
    }

    @Override
    public String getGameKey() {
        return "yazi_yarisi";
    }

    @Override
    public String getDisplayName() {
        return "Yazı Yarışı";
    }

    @Override
    public void start() {
        // Kelime havuzundan rastgele bir kelime seç
        currentWord = pickRandomWord();
        // Set before scheduling, since a tick that sees active as false cancels the task.
        active = true;
        playStartSound();

        MessageUtil.broadcastGameStart(getDisplayName(), getGameDuration());
        MessageUtil.broadcast(" ");
        MessageUtil.broadcast("<gold>⚡ İLK YAZAN KAZANIR!");
        MessageUtil.broadcast("<white>Şunu yaz: <yellow>" + currentWord);
        MessageUtil.broadcast(" ");

        if (plugin.getConfig().getBoolean("mesajlar.oyun_baslangic", true)) {
            MessageUtil.broadcastTitle(
                    "<gold>⚡ İLK YAZAN KAZANIR!",
                    "<white>Kelimeyi yaz!",
                    10, 30, 10
            );
        }

        // Süre sayacı başlat
        timeLeft = getGameDuration();
        // A 20-tick delay and period give one decrement per second at the standard tick rate.
        gameTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!active) {
                    cancel();
                    return;
                }

                timeLeft--;

                // The <= check also ends a round whose duration is zero or less after the first
                // tick.
                if (timeLeft <= 0) {
                    timeUp();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    @Override
    public boolean checkAnswer(Player player, String message) {
        // Only the message is trimmed; currentWord is compared exactly as stored, apart from case.
        if (!active) return false;
        // Büyük/küçük harf duyarsız karşılaştırma
        return message.trim().equalsIgnoreCase(currentWord);
    }

    @Override
    public void giveHint(int hintNumber) {
        // Yazı yarışında ipucu yok — doğrudan yazmak lazım
    }

    @Override
    public void timeUp() {
        // The guard keeps a second call from broadcasting the answer and ending the round again.
        if (!active) return;
        active = false;
        playTimeUpSound();

        MessageUtil.broadcast("<red>✘ Süre doldu! <gray>Cevap: <yellow>" + currentWord);

        // A null winner marks a round nobody won.
        plugin.getGameManager().onGameEnd(null, this);
    }

    /**
     * Kelimeler dosyasından rastgele bir kelime seçer.
     *
     * @return rastgele seçilen kelime
     */
    private String pickRandomWord() {
        FileConfiguration games = plugin.getDataManager().getGamesConfig();

        // Tüm kelime kategorilerini topla
        List<String> allWords = new ArrayList<>();
        ConfigurationSection kelimeler =
                games.getConfigurationSection("kelimeler");

        if (kelimeler != null) {
            // getKeys(false) visits only the direct children, so "kelimeler.hayvanlar" and
            // "kelimeler.renkler" are merged into a single pool.
            for (String category : kelimeler.getKeys(false)) {
                List<String> cat = games.getStringList("kelimeler." + category);
                allWords.addAll(cat);
            }
        }

        // The fallback keeps the random pick below from running on an empty list.
        if (allWords.isEmpty()) {
            allWords.add("minecraft"); // Varsayılan kelime
        }

        // Every entry in the pooled list is equally likely, so a word listed in two categories is
        // drawn twice as often.
        return allWords.get(random.nextInt(allWords.size()));
    }

    public String getCurrentWord() {
        return currentWord;
    }
}

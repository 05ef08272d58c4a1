/*
 * Runs the unscrambling game: start picks a word of at least four characters from the games
 * configuration, shuffles its letters and broadcasts the scrambled form, and players win by typing
 * the original word. Two timers run side by side. hintTask fires every hint interval to give two
 * hints and then watch for expiry, and gameTask fires once at the full duration. Both go through
 * timeUp, which is guarded by active, so whichever runs first ends the game and the other does
 * nothing; end cancels both tasks.
 */
package me.landatec.chatgames.games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class KarisikHarfGame extends BaseGame {

    private String originalWord;
    private String shuffledWord;
    private final Random random = new Random();
    private int hintStage = 0;
    private BukkitRunnable hintTask;

    public KarisikHarfGame(ChatGames plugin) {
        super(plugin);
    }

    @Override
    public String getGameKey() { return "karisik"; }

    @Override
    public String getDisplayName() { return "Karışık Harf"; }

    @Override
    public void start() {
        originalWord = pickRandomWord();
        shuffledWord = shuffle(originalWord);
        active = true;
        hintStage = 0;

        playStartSound();
        MessageUtil.broadcastGameStart(getDisplayName(), getGameDuration());
        MessageUtil.broadcast(" ");
        MessageUtil.broadcast("<gold>🔤 KARIŞTRILMIŞ HARF!");
        MessageUtil.broadcast("<white>Bu kelimeyi bul: <yellow>" + shuffledWord.toUpperCase());
        MessageUtil.broadcast("<gray>Süre: <white>" + getGameDuration() + " saniye");
        MessageUtil.broadcast(" ");

        if (plugin.getConfig().getBoolean("mesajlar.oyun_baslangic", true)) {
            MessageUtil.broadcastTitle(
                    "<gold>🔤 KARIŞTRILMIŞ HARF!",
                    "<yellow>" + shuffledWord.toUpperCase(),
                    10, 30, 10
            );
        }

        // İpucu zamanlayıcı
        int hintInterval = getHintInterval();
        // timeLeft is counted down only by hintTask, in steps of the hint interval.
        timeLeft = getGameDuration();

        // With the defaults of 60 seconds and a 15-second interval, this fires at 15 s (hint 1),
        // 30 s (hint 2), 45 s (nothing: elapsed 45, timeLeft 15) and 60 s. At 60 s timeUp runs
        // unless gameTask got there first.
        hintTask = new BukkitRunnable() {
            int elapsed = 0;

            @Override
            public void run() {
                // Stops itself once the game has ended by a correct answer or by the other timer.
                if (!active) { cancel(); return; }

                elapsed += hintInterval;
                timeLeft -= hintInterval;

                if (elapsed == hintInterval) {
                    giveHint(1);
                } else if (elapsed == hintInterval * 2) {
                    giveHint(2);
                } else if (timeLeft <= 0 || elapsed >= getGameDuration()) {
                    timeUp();
                    cancel();
                }
            }
        };
        // Seconds are converted to ticks at 20 per second, with the first run one interval after
        // start.
        hintTask.runTaskTimer(plugin, hintInterval * 20L, hintInterval * 20L);

        // Tam süre bitişi
        gameTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The active check makes this a no-op when hintTask or a winner has already ended
                // the game.
                if (active) timeUp();
            }
        }.runTaskLater(plugin, getGameDuration() * 20L);
    }

    @Override
    public boolean checkAnswer(Player player, String message) {
        if (!active) return false;
        // Case-insensitive match against the unscrambled word after trimming surrounding spaces.
        return message.trim().equalsIgnoreCase(originalWord);
    }

    @Override
    public void giveHint(int hintNumber) {
        if (!active) return;

        if (hintNumber == 1) {
            // İlk harf göster, kalanı alt çizgi
            StringBuilder hint = new StringBuilder();
            char[] chars = originalWord.toCharArray();
            // Hint 1 shows the first letter upper-cased and an underscore for each other non-space
            // character, so "elma" becomes "E___" followed by "(4 harf)".
            hint.append(Character.toUpperCase(chars[0]));
            for (int i = 1; i < chars.length; i++) {
                hint.append(chars[i] == ' ' ? ' ' : '_');
            }
            MessageUtil.broadcast("<aqua>💡 İpucu 1: <white>" + hint + " <gray>(" + originalWord.length() + " harf)");
        } else if (hintNumber == 2) {
            // 2 rastgele harf göster
            char[] chars = originalWord.toCharArray();
            boolean[] revealed = new boolean[chars.length];
            revealed[0] = true; // ilk harf zaten gösterildi

            int shown = 0;
            // Reveals two more positions chosen at random, skipping index 0, spaces and positions
            // already picked, so "kalem" may show "K_LE_".
            while (shown < 2) {
                int idx = random.nextInt(chars.length);
                if (!revealed[idx] && chars[idx] != ' ') {
                    revealed[idx] = true;
                    shown++;
                }
            }

            StringBuilder hint = new StringBuilder();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == ' ') hint.append(' ');
                else if (revealed[i]) hint.append(Character.toUpperCase(chars[i]));
                else hint.append('_');
            }
            MessageUtil.broadcast("<aqua>💡 İpucu 2: <white>" + hint);
        }
    }

    @Override
    public void timeUp() {
        if (!active) return;
        active = false;
        // active is cleared first so the other timer's pending run sees the game as over;
        // onGameEnd then calls end, which cancels gameTask.
        if (hintTask != null) { hintTask.cancel(); hintTask = null; }
        playTimeUpSound();
        MessageUtil.broadcast("<red>✘ Süre doldu! <gray>Cevap: <yellow>" + originalWord);
        plugin.getGameManager().onGameEnd(null, this);
    }

    @Override
    public void end() {
        super.end();
        // Adds hintTask cancellation to the base cleanup; the null check lets end run twice, as it
        // does after timeUp.
        if (hintTask != null) { hintTask.cancel(); hintTask = null; }
    }

    private String shuffle(String word) {
        List<Character> chars = new ArrayList<>();
        for (char c : word.toCharArray()) chars.add(c);

        String shuffled;
        int attempts = 0;
        do {
            Collections.shuffle(chars, random);
            StringBuilder sb = new StringBuilder();
            for (char c : chars) sb.append(c);
            shuffled = sb.toString();
            attempts++;
        } while (shuffled.equalsIgnoreCase(word) && attempts < 10);

        return shuffled;
    }

    private String pickRandomWord() {
        FileConfiguration games =
                plugin.getDataManager().getGamesConfig();

        List<String> allWords = new ArrayList<>();
        ConfigurationSection kelimeler = games.getConfigurationSection("kelimeler");
        if (kelimeler != null) {
            for (String category : kelimeler.getKeys(false)) {
                List<String> cat = games.getStringList("kelimeler." + category);
                for (String w : cat) {
                    // Words shorter than four characters are skipped across every category under
                    // kelimeler.
                    if (w.length() >= 4) allWords.add(w);
                }
            }
        }

        // Falls back to a single built-in word when the section is missing or holds no long enough
        // words.
        if (allWords.isEmpty()) allWords.add("minecraft");
        return allWords.get(random.nextInt(allWords.size()));
    }

    public String getOriginalWord() { return originalWord; }
    public String getShuffledWord() { return shuffledWord; }
}

/*
 * Runs a question-and-answer round. start loads a random entry from the "sorular" list of the
 * games config, broadcasts the question with its optional hint and title, then schedules a
 * countdown that ticks once per second. checkAnswer accepts chat that matches any accepted answer,
 * ignoring case and surrounding spaces; giveHint shows the stored hint, or else the first letter
 * of the first answer. The countdown repeats the question once at half time and calls timeUp at
 * zero, which reveals the first answer and reports the end to the game manager with no winner. The
 * active flag, shared with the timer task, gates checkAnswer, giveHint, timeUp and every tick, so
 * a finished round ignores late calls.
 */
package me.landatec.chatgames.games;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Soru-Cevap Oyunu — Oyuncu doğru cevabı yazar.
 *
 * <ul>
 *   <li>Rastgele bir soru seçilir</li>
 *   <li>Doğru cevabı ilk yazan kazanır</li>
 *   <li>Süre dolduğunda cevabı ifşa eder</li>
 * </ul>
 */
public class SoruGame extends BaseGame {

    /**
     * Set by pickRandomQuestion; it falls back to "?" when the entry has no "soru" key.
     */
    private String currentQuestion;
    /**
     * Null until the first pick. The first element is the answer that gets revealed and the source
     * of the letter hint.
     */
    private List<String> currentAnswers;
    /**
     * Empty string when the entry has no "ipucu", which is why every use checks both null and
     * empty.
     */
    private String currentHint;
    private final Random random = new Random();

    public SoruGame(ChatGames plugin) {
        super(plugin);
    }

    @Override
    public String getGameKey() {
        return "soru";
    }

    @Override
    public String getDisplayName() {
        return "Soru-Cevap";
    }

    @Override
    public void start() {
        // Rastgele soru seç
        if (!pickRandomQuestion()) {
            // With no usable question the round ends at once with a null winner, and active is
            // never set to true.
            plugin.getLogger().warning("Hiç soru bulunamadı! Soru oyunu atlanıyor.");
            plugin.getGameManager().onGameEnd(null, this);
            return;
        }

        // Must be true before the timer starts, because each tick cancels itself when active is
        // false.
        active = true;
        playStartSound();

        MessageUtil.broadcastGameStart(getDisplayName(), getGameDuration());
        MessageUtil.broadcast(" ");
        MessageUtil.broadcast("<gold>❓ SORU!");
        MessageUtil.broadcast("<white>" + currentQuestion);

        if (currentHint != null && !currentHint.isEmpty()) {
            MessageUtil.broadcast("<gray>İpucu: <italic>" + currentHint);
        }

        MessageUtil.broadcast(" ");

        if (plugin.getConfig().getBoolean("mesajlar.oyun_baslangic", true)) {
            MessageUtil.broadcastTitle(
                    "<gold>❓ SORU!",
                    "<white>Cevabı yaz!",
                    10, 30, 10
            );
        }

        // Süre sayacı başlat
        timeLeft = getGameDuration();
        // The first run comes after 20 ticks and then repeats every 20 ticks, one second at the
        // standard server tick rate, with each run removing one second.
        gameTask = new BukkitRunnable() {
            // Lives inside this task instance, so each round gets its own reminder flag.
            boolean hintShown = false;

            @Override
            public void run() {
                if (!active) {
                    cancel();
                    return;
                }

                timeLeft--;

                // Yarı süreden sonra hatırlatma göster
                if (!hintShown && timeLeft == getGameDuration() / 2) {
                    // The reminder fires when timeLeft equals half the duration under integer
                    // division: for 30 seconds that is 15 left, and for 25 seconds it is 12 left.
                    hintShown = true;
                    MessageUtil.broadcast("<aqua>💡 Hatırlatma: <white>" + currentQuestion);
                    if (currentHint != null && !currentHint.isEmpty()) {
                        MessageUtil.broadcast("<gray>İpucu: <italic>" + currentHint);
                    }
                    MessageUtil.broadcast("<gray>Kalan süre: <yellow>" + timeLeft + " saniye");
                }

                // Using <= rather than == also ends a round whose duration is zero or less, since
                // the first tick takes it to -1 or lower.
                if (timeLeft <= 0) {
                    // timeUp clears active, and cancel stops this task from running again.
                    timeUp();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    @Override
    public boolean checkAnswer(Player player, String message) {
        // currentAnswers is null if no question was ever picked.
        if (!active || currentAnswers == null) return false;

        String trimmed = message.trim().toLowerCase();

        // Herhangi bir kabul edilebilir cevapla eşleşiyor mu?
        for (String answer : currentAnswers) {
            // Both sides are trimmed and case is ignored, so "  PARIS " matches a stored "Paris".
            if (trimmed.equalsIgnoreCase(answer.trim())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void giveHint(int hintNumber) {
        if (!active) return;

        if (currentHint != null && !currentHint.isEmpty()) {
            MessageUtil.broadcast("<aqua>💡 İpucu: <white>" + currentHint);
        } else if (!currentAnswers.isEmpty()) {
            // For the answer "ankara" this broadcasts that it starts with 'A'.
            String firstAnswer = currentAnswers.get(0);
            MessageUtil.broadcast("<aqua>💡 İpucu: Cevap '" +
                    Character.toUpperCase(firstAnswer.charAt(0)) + "' harfi ile başlıyor");
        }
    }

    @Override
    public void timeUp() {
        // The guard lets timeUp run its body only once per round, even if both the timer and
        // another caller reach it.
        if (!active) return;
        active = false;
        playTimeUpSound();

        // The "?" fallback only shows when the list is empty, which pickRandomQuestion already
        // rejects at start.
        String answerDisplay = currentAnswers.isEmpty() ? "?" : currentAnswers.get(0);
        MessageUtil.broadcast("<red>✘ Süre doldu! <gray>Cevap: <yellow>" + answerDisplay);

        // A null winner tells the game manager the round ended without a correct answer.
        plugin.getGameManager().onGameEnd(null, this);
    }

    /**
     * Sorular dosyasından rastgele bir soru seçer.
     *
     * @return başarılı ise true
     */
    @SuppressWarnings("unchecked")
    private boolean pickRandomQuestion() {
        FileConfiguration games = plugin.getDataManager().getGamesConfig();
        // Entries of this raw list can arrive either as ConfigurationSection objects or as plain
        // maps, and the two branches below handle each form.
        List<?> sorularRaw = games.getList("sorular");

        if (sorularRaw == null || sorularRaw.isEmpty()) {
            return false;
        }

        // Rastgele bir soru seç
        Object raw = sorularRaw.get(random.nextInt(sorularRaw.size()));

        if (raw instanceof ConfigurationSection section) {
            // ConfigurationSection olarak gelirse
            currentQuestion = section.getString("soru", "?");
            currentAnswers = section.getStringList("cevaplar");
            currentHint = section.getString("ipucu", "");
        } else {
            // Map olarak gelirse
            Map<String, Object> map = (Map<String, Object>) raw;
            currentQuestion = (String) map.getOrDefault("soru", "?");
            Object cevaplarObj = map.get("cevaplar");
            if (cevaplarObj instanceof List<?> list) {
                currentAnswers = new ArrayList<>();
                for (Object o : list) {
                    // toString lets non-text answers count too, so a YAML number 42 becomes "42".
                    currentAnswers.add(o.toString());
                }
            } else {
                // A missing or non-list "cevaplar" leaves no answers, which makes this method
                // return false.
                currentAnswers = new ArrayList<>();
            }
            currentHint = (String) map.getOrDefault("ipucu", "");
        }

        // The fields are overwritten even when this returns false. Success needs a question and at
        // least one answer.
        return currentQuestion != null && !currentAnswers.isEmpty();
    }

    public String getCurrentQuestion() {
        return currentQuestion;
    }

    /**
     * Returns the list held by the game itself, not a copy.
     */
    public List<String> getCurrentAnswers() {
        return currentAnswers;
    }

    public String getCurrentHint() {
        return currentHint;
    }
}

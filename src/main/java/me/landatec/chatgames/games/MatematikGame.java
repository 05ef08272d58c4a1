/*
 * Runs the arithmetic game: start chooses a difficulty, generates a problem through MathGenerator,
 * broadcasts the question and starts a one-second timer that counts timeLeft down. Players win
 * when the problem's isCorrect check accepts the trimmed chat line. When the counter reaches zero,
 * timeUp announces the answer and hands control to the game manager with no winner. The current
 * problem is kept so the manager can show its answer after a win.
 */
package me.landatec.chatgames.games;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.utils.MathGenerator;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MatematikGame extends BaseGame {

    private MathGenerator.MathResult currentProblem;
    private MathGenerator.Difficulty currentDifficulty;

    public MatematikGame(ChatGames plugin) {
        super(plugin);
    }

    @Override
    public String getGameKey() { return "matematik"; }

    @Override
    public String getDisplayName() { return "Matematik"; }

    @Override
    public void start() {
        String configDiff = plugin.getConfig().getString("matematik.zorluk", "OTOMATIK");
        boolean autoIncrease = plugin.getConfig().getBoolean("matematik.otomatik_artis", true);

        // Difficulty follows the highest streak across players only when the setting is exactly
        // "OTOMATIK" and auto increase is on. Otherwise the text is parsed, so "OTOMATIK" with
        // auto increase off reaches the generator as the OTOMATIK constant.
        if (configDiff.equals("OTOMATIK") && autoIncrease) {
            int maxStreak = plugin.getStreakManager().getGlobalMaxStreak();
            currentDifficulty = MathGenerator.getDifficultyFromStreak(maxStreak);
        } else {
            currentDifficulty = parseDifficulty(configDiff);
        }

        currentProblem = MathGenerator.generate(currentDifficulty);
        active = true;

        playStartSound();
        MessageUtil.broadcastGameStart(getDisplayName() + " [" + difficultyDisplay(currentDifficulty) + "]", getGameDuration());
        MessageUtil.broadcast(" ");
        MessageUtil.broadcast("<gold>🔢 MATEMATİK!");
        MessageUtil.broadcast("<white>Sonucu bul: <yellow>" + currentProblem.question());
        MessageUtil.broadcast("<gray>Zorluk: <white>" + difficultyDisplay(currentDifficulty));
        MessageUtil.broadcast(" ");

        if (plugin.getConfig().getBoolean("mesajlar.oyun_baslangic", true)) {
            MessageUtil.broadcastTitle(
                    "<gold>🔢 MATEMATİK!",
                    "<yellow>" + currentProblem.question(),
                    10, 40, 10
            );
        }

        timeLeft = getGameDuration();
        // Runs every 20 ticks, that is once a second, so timeLeft drops by one per run.
        gameTask = new BukkitRunnable() {
            boolean half = false;

            @Override
            public void run() {
                if (!active) { cancel(); return; }
                timeLeft--;

                // Repeats the question once at the halfway point using integer division: a
                // 60-second game reminds at 30, a 45-second game at 22.
                if (!half && timeLeft == getGameDuration() / 2) {
                    half = true;
                    MessageUtil.broadcast("<gray>⏰ Kalan süre: <yellow>" + timeLeft + " saniye | <white>Soru: <yellow>" + currentProblem.question());
                }

                // timeUp leads to onGameEnd, whose end call also cancels gameTask, so the task is
                // stopped either way.
                if (timeLeft <= 0) {
                    timeUp();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    @Override
    public boolean checkAnswer(Player player, String message) {
        if (!active) return false;
        return currentProblem.isCorrect(message.trim());
    }

    @Override
    public void giveHint(int hintNumber) {
        if (!active) return;
        // Only hint number 1 has an effect; other numbers print nothing.
        if (hintNumber == 1) {
            int answer = currentProblem.answer();
            String range;
            // Answer 12 gives the range "0 ile 62", and a negative answer such as -7 gives
            // "-57 ile 0".
            if (answer >= 0) {
                range = "0 ile " + (answer + 50);
            } else {
                range = (answer - 50) + " ile 0";
            }
            MessageUtil.broadcast("<aqua>💡 İpucu: Cevap " + range + " arasında");
        }
    }

    @Override
    public void timeUp() {
        // Guarded by active so a second call, or one after a correct answer, does nothing.
        if (!active) return;
        active = false;
        playTimeUpSound();
        MessageUtil.broadcast("<red>✘ Süre doldu! <gray>Cevap: <yellow>"
                + currentProblem.answer()
                + " <gray>| Soru: <white>"
                + currentProblem.question());
        plugin.getGameManager().onGameEnd(null, this);
    }

    private MathGenerator.Difficulty parseDifficulty(String value) {
        // Matching is case-insensitive, and any unrecognised value falls back to ORTA.
        return switch (value.toUpperCase()) {
            case "KOLAY" -> MathGenerator.Difficulty.KOLAY;
            case "ZOR" -> MathGenerator.Difficulty.ZOR;
            case "OTOMATIK" -> MathGenerator.Difficulty.OTOMATIK;
            default -> MathGenerator.Difficulty.ORTA;
        };
    }

    private String difficultyDisplay(MathGenerator.Difficulty d) {
        return switch (d) {
            case KOLAY -> "<green>Kolay";
            case ORTA -> "<yellow>Orta";
            case ZOR -> "<red>Zor";
            case OTOMATIK -> "<aqua>Otomatik";
        };
    }

    public MathGenerator.MathResult getCurrentProblem() { return currentProblem; }
    public MathGenerator.Difficulty getCurrentDifficulty() { return currentDifficulty; }
}

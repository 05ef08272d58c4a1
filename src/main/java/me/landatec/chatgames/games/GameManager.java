/*
 * Drives the rotation of chat games. startNextGame picks the next type from a configured or
 * fallback order, and startGame builds and starts that game. Chat lines reach the game through
 * handleChatMessage, and onGameEnd pays rewards, updates stats, announces the winner and asks the
 * scheduler manager for the next round. Only one game is held at a time in currentGame, and
 * onGameEnd clears it before the next round is scheduled. A separate two-message flow lets one
 * player at a time add a question and its answers through chat.
 */
package me.landatec.chatgames.games;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.landatec.chatgames.ChatGames;
import me.landatec.chatgames.models.PlayerData;
import me.landatec.chatgames.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GameManager {

    private final ChatGames plugin;
    private BaseGame currentGame;
    private int currentIndex = 0;
    /**
     * Never empty after loadGameOrder, which falls back to four built-in types when the configured
     * list is empty; getNextGameType relies on this for its modulo and its random bound.
     */
    private final List<String> gameOrder;
    private final Random random = new Random();

    /**
     * Add-question state is held for a single player; starting the flow for another player
     * replaces it.
     */
    private Player addQuestionPlayer = null;
    private String pendingQuestion = null;
    private List<String> pendingAnswers = null;

    public GameManager(ChatGames plugin) {
        this.plugin = plugin;
        this.gameOrder = new ArrayList<>();
        loadGameOrder();
    }

    private void loadGameOrder() {
        gameOrder.clear();
        var list = plugin.getConfig().getStringList("oyun_sirasi.liste");
        if (list.isEmpty()) {
            gameOrder.add("YAZI_YARISI");
            gameOrder.add("KARISIK");
            gameOrder.add("MATEMATIK");
            gameOrder.add("SORU");
        } else {
            gameOrder.addAll(list);
        }
    }

    // ── Zamanlayıcı tarafından çağrılır ─────────────────────────
    public void startNextGame() {
        // Does nothing when games are turned off in config or one is still running, so an
        // overlapping timer call cannot stack games.
        if (!plugin.getConfig().getBoolean("settings.aktif", true)) return;
        if (currentGame != null && currentGame.isActive()) return;

        String gameType = getNextGameType();
        startGame(gameType);
    }

    public void startGame(String type) {
        // Unlike startNextGame, this replaces a running game: the old one is ended first, so an
        // unknown type below leaves no game running.
        if (currentGame != null && currentGame.isActive()) {
            currentGame.end();
        }

        // The type is upper-cased, so "soru" and "SORU" both create a SoruGame; an unknown name
        // yields null.
        currentGame = createGame(type.toUpperCase());
        if (currentGame == null) {
            plugin.getLogger().warning("Bilinmeyen oyun türü: " + type);
            return;
        }
        currentGame.start();
    }

    private BaseGame createGame(String type) {
        return switch (type) {
            case "YAZI_YARISI" -> new YaziYarisiGame(plugin);
            case "KARISIK" -> new KarisikHarfGame(plugin);
            case "MATEMATIK" -> new MatematikGame(plugin);
            case "SORU" -> new SoruGame(plugin);
            default -> null;
        };
    }

    private String getNextGameType() {
        String mod = plugin.getConfig().getString("oyun_sirasi.mod", "SIRALI");
        if (mod.equalsIgnoreCase("RASTGELE")) {
            // Random mode may pick the same type twice in a row and does not advance currentIndex.
            return gameOrder.get(random.nextInt(gameOrder.size()));
        }
        // Sequential mode cycles with a modulo: with four types and currentIndex 5 it returns the
        // entry at index 1, then moves on to 6.
        String type = gameOrder.get(currentIndex % gameOrder.size());
        currentIndex++;
        return type;
    }

    // ── Oyun bitiminde çağrılır ─────────────────────────────────
    public void onGameEnd(Player winner, BaseGame game) {
        // Ending the game first cancels its timers; currentGame is then cleared so
        // handleChatMessage stops routing answers.
        if (game != null) game.end();
        currentGame = null;

        // Rewards and stats apply only when there is a winner; a time-up passes null and skips
        // straight to scheduling the next game, which happens on both paths.
        if (winner != null) {
            // Cevabı al
            String answer = getAnswerFromGame(game);

            // Ödül
            long coin = plugin.getRewardManager().getRewardCoin(game != null ? game.getGameKey() : "");
            int xp = plugin.getRewardManager().getRewardXp(game != null ? game.getGameKey() : "");

            // İstatistik güncelle
            plugin.getStreakManager().onWin(winner, game != null ? game.getGameKey() : "");
            plugin.getRewardManager().giveReward(winner, game != null ? game.getGameKey() : "");

            // The coin amount added here is the same value shown in the announcement below.
            PlayerData data = plugin.getDataManager().getOrCreate(winner);
            data.incrementKazanma();
            data.incrementOyunKazanma(game != null ? game.getGameKey() : "");
            data.addCoin(coin);
            plugin.getDataManager().markDirty(data);

            // Duyuru
            MessageUtil.broadcast(" ");
            MessageUtil.broadcast("<light_purple>✦ <white>" + winner.getName() + " <light_purple>kazandı!");
            MessageUtil.broadcast("<gray>Cevap: <yellow>" + answer);
            MessageUtil.broadcast("<gray>Ödül: <green>+" + coin + " Coin <gray>| <aqua>+" + xp + " XP");
            MessageUtil.broadcast(" ");

            game.playWinSound();

            MessageUtil.broadcastTitle(
                    "<gold>🏆 " + winner.getName() + " kazandı!",
                    "<gray>Cevap: <yellow>" + answer,
                    10, 60, 10
            );
        }

        // Bir sonraki oyunu zamanla
        plugin.getSchedulerManager().scheduleNextGame();
    }

    /**
     * Picks the answer text to announce by checking the concrete game type; SoruGame shows its
     * first accepted answer, and an empty answer list or an unrecognised game gives "?".
     */
    private String getAnswerFromGame(BaseGame game) {
        if (game instanceof YaziYarisiGame y) return y.getCurrentWord();
        if (game instanceof KarisikHarfGame k) return k.getOriginalWord();
        if (game instanceof MatematikGame m) return String.valueOf(m.getCurrentProblem().answer());
        if (game instanceof SoruGame s) {
            List<String> answers = s.getCurrentAnswers();
            return answers.isEmpty() ? "?" : answers.get(0);
        }
        return "?";
    }

    /**
     * Broadcasts only when a game is held; with none, forceStop is silent, though skip still
     * schedules the next round.
     */
    public void forceStop() {
        if (currentGame != null) {
            currentGame.end();
            currentGame = null;
            MessageUtil.broadcast("<red>⚠ Aktif oyun durduruldu.");
        }
    }

    public void skip() {
        forceStop();
        plugin.getSchedulerManager().scheduleNextGame();
        MessageUtil.broadcast("<yellow>⏭ Oyun atlandı, yeni oyun yakında başlıyor...");
    }

    /**
     * Returns true only for a correct answer, which ends the game and rewards the sender; wrong
     * answers and chat while no game runs return false.
     */
    public boolean handleChatMessage(Player player, String message) {
        if (currentGame == null || !currentGame.isActive()) return false;

        if (currentGame.checkAnswer(player, message)) {
            onGameEnd(player, currentGame);
            return true;
        }
        return false;
    }

    /**
     * Re-reads the order and restarts sequential mode from the first entry; a running game is left
     * alone.
     */
    public void reload() {
        loadGameOrder();
        currentIndex = 0;
    }

    public boolean isGameActive() {
        return currentGame != null && currentGame.isActive();
    }

    public BaseGame getCurrentGame() {
        return currentGame;
    }

    // ── Soru ekleme akışı ────────────────────────────────────────

    public void startAddQuestionFlow(Player player) {
        addQuestionPlayer = player;
        pendingQuestion = null;
        pendingAnswers = null;
        MessageUtil.sendPrefixed(player, "<white>Soruyu yazın (chat'e):");
    }

    public boolean isInAddQuestionFlow(Player player) {
        return addQuestionPlayer != null && addQuestionPlayer.equals(player);
    }

    /**
     * The first message after startAddQuestionFlow becomes the question; the second is split on
     * commas and each part trimmed, so "a, b ,c" gives "a", "b" and "c". The question is then
     * stored and all flow state is reset.
     */
    public void handleAddQuestionFlow(Player player, String message) {
        if (pendingQuestion == null) {
            pendingQuestion = message;
            pendingAnswers = new ArrayList<>();
            MessageUtil.sendPrefixed(player, "<white>Cevapları girin (virgülle ayırın):");
        } else {
            // İkinci adım: cevaplar
            String[] parts = message.split(",");
            for (String s : parts) {
                pendingAnswers.add(s.trim());
            }
            plugin.getDataManager().addQuestion(pendingQuestion, pendingAnswers, null);
            MessageUtil.sendPrefixed(player, "<green>✔ Soru eklendi: <white>" + pendingQuestion);
            addQuestionPlayer = null;
            pendingQuestion = null;
            pendingAnswers = null;
        }
    }
}

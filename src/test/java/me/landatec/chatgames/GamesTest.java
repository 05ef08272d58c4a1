/*
 * Plays rounds through chat and checks what each win pays and records. Setup passes the first
 * automatic round and stops it, so each test starts its own games with /cg start, reads the answer
 * from the running game object and has a player type it. assertWin checks a win by Alex from both
 * sides: Steve's broadcast lines, and Alex's XP, deposit and reward command.
 */
package me.landatec.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.landatec.chatgames.games.BaseGame;
import me.landatec.chatgames.games.KarisikHarfGame;
import me.landatec.chatgames.games.MatematikGame;
import me.landatec.chatgames.games.SoruGame;
import me.landatec.chatgames.games.YaziYarisiGame;
import me.landatec.chatgames.utils.MathGenerator.Difficulty;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Players' chat answers: wins, rewards, streaks, stats and the add-question flow. */
class GamesTest {

    @TempDir
    File root;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(root);
        // Past the first automatic round, so that only the rounds a test starts run.
        server.run("join Steve op", "join Alex", "wait 30", "console cg stop");
    }

    private BaseGame current() {
        return server.plugin.getGameManager().getCurrentGame();
    }

    private String winTypeRace(String player) {
        server.run("console cg start YAZI_YARISI");
        return server.run("chat " + player + " " + ((YaziYarisiGame) current()).getCurrentWord());
    }

    /**
     * Starts a math round only to read the difficulty chosen for it, then stops it; the streak
     * test shows that stopping leaves the streak intact.
     */
    private Difficulty mathDifficulty() {
        server.run("console cg start MATEMATIK");
        Difficulty difficulty = ((MatematikGame) current()).getCurrentDifficulty();
        server.run("console cg stop");
        return difficulty;
    }

    private void assertWin(String out, String answer, int coin, int xp, String command) {
        assertTrue(out.contains("[Steve] ✦ Alex kazandı!"), out);
        assertTrue(out.contains("[Steve] Cevap: " + answer), out);
        assertTrue(out.contains("[Steve] Ödül: +" + coin + " Coin | +" + xp + " XP"), out);
        assertTrue(out.contains("[Steve] title: 🏆 Alex kazandı!"), out);
        assertTrue(out.contains("[Steve] sound: UI_TOAST_CHALLENGE_COMPLETE"), out);
        assertTrue(out.contains("[Alex] +" + xp + " XP"), out);
        assertTrue(out.contains("[Alex] economy: deposit " + coin + ".00"), out);
        assertTrue(out.contains("[console] > " + command), out);
        assertFalse(server.plugin.getGameManager().isGameActive());
    }

    @Test
    void eachGameIsWonByTheRightAnswerInChat() {
        server.run("console cg start YAZI_YARISI");
        String word = ((YaziYarisiGame) current()).getCurrentWord();
        // A wrong answer is ignored and the round keeps running.
        assertFalse(server.run("chat Alex yanlis").contains("kazandı"));
        assertTrue(server.plugin.getGameManager().isGameActive());
        assertWin(server.run("chat Alex " + word), word, 50, 20, "give Alex paper 1");

        server.run("console cg start KARISIK");
        String original = ((KarisikHarfGame) current()).getOriginalWord();
        // Matching ignores case, yet the announcement shows the word as stored.
        assertWin(server.run("chat Alex " + original.toUpperCase()), original, 75, 30, "give Alex book 1");

        server.run("console cg start MATEMATIK");
        int result = ((MatematikGame) current()).getCurrentProblem().answer();
        // A number written in words and an off-by-one number both fail.
        server.run("chat Alex on iki", "chat Alex " + (result + 1));
        assertTrue(server.plugin.getGameManager().isGameActive());
        assertWin(server.run("chat Alex  " + result + " "), String.valueOf(result), 100, 40, "give Alex emerald 1");

        server.run("console cg start SORU");
        List<String> answers = ((SoruGame) current()).getCurrentAnswers();
        String last = answers.get(answers.size() - 1);
        // Any accepted answer wins, here the last one uppercased, but the announcement shows the
        // first.
        assertWin(server.run("chat Alex " + last.toUpperCase()), answers.get(0), 100, 40, "give Alex emerald 1");

        String out = server.run("wait 240");
        // After a win, the next round is announced 60 seconds ahead.
        assertTrue(out.contains("[Alex] [ChatGames] Bir sonraki sohbet oyunu 60 saniye içinde başlıyor!"), out);
    }

    @Test
    void streaksGiveBonusResetOnAnotherWinnerAndSetMathDifficulty() {
        assertEquals(Difficulty.KOLAY, mathDifficulty());
        String out = "";
        for (int win = 1; win <= 5; win++) {
            out = winTypeRace("Alex");
            // The streak broadcast comes at the third win only, not at the fourth or fifth.
            assertEquals(win == 3, out.contains("[Steve] 🔥 Alex 3 galibiyet serisi!"), out);
            // Three straight wins raise math difficulty from KOLAY to ORTA; five raise it to ZOR.
            if (win == 3) assertEquals(Difficulty.ORTA, mathDifficulty());
        }
        assertTrue(out.contains("[Steve] 🏆 STREAK BONUSU! Alex"), out);
        // The fifth win adds the streak bonus on top of the normal reward: 100 XP, 500 coins and
        // three diamonds.
        assertTrue(out.contains("[Alex] +100 XP") && out.contains("[Alex] economy: deposit 500.00"), out);
        assertTrue(out.contains("[console] > give Alex diamond 3"), out);
        assertEquals(Difficulty.ZOR, mathDifficulty());

        winTypeRace("Steve");
        // Another player's win resets Alex's current streak to 0 but keeps his longest at 5, and
        // difficulty falls back to KOLAY.
        assertEquals("[Alex] papi: 0 5\n", server.run("papi Alex %chatgames_streak% %chatgames_en_uzun_streak%"));
        assertEquals(Difficulty.KOLAY, mathDifficulty());
    }

    @Test
    void winsShowInStatsTopAndPlaceholdersAndOutliveReloadAndRestart() throws Exception {
        winTypeRace("Alex");
        winTypeRace("Alex");
        String out = server.run("chat Alex /cg stats");
        // Two type-race wins at 50 coins each give 100 coins and a current and longest streak of
        // 2.
        assertTrue(out.contains("[Alex]   ║ Toplam Kazanma: 2") && out.contains("[Alex]   ║ Toplam Coin: 100"), out);
        assertTrue(out.contains("[Alex]   ║ Mevcut Seri: 2") && out.contains("[Alex]   ║ En Uzun Seri: 2"), out);
        assertTrue(out.contains("[Alex]   ║  ✦ Yazı Yarışı: 2") && out.contains("[Alex]   ║  ✦ Soru-Cevap: 0"), out);
        assertTrue(server.run("chat Steve /cg stats Alex").contains("[Steve]   ║  📊 Alex İstatistikleri"));
        // Slot 10 holds the first-place head together with its totals.
        assertTrue(server.run("chat Steve /cg top").contains("[Steve]   slot 10: PLAYER_HEAD (Alex) \"🥇 #1 Alex\" | Kazanma: 2"
                + " | Toplam Coin: 100 | En iyi oyun: Yazı Yarışı | En uzun seri: 2"));

        String papi = "papi Alex %chatgames_kazanma% %chatgames_streak% %chatgames_coin% %chatgames_en_iyi% %chatgames_rank%";
        String expected = "[Alex] papi: 2 2 100 Yazı Yarışı #1\n";
        assertEquals(expected, server.run(papi));
        server.run("console cg reload");
        // Reload saves before re-reading, so the values survive it.
        assertEquals(expected, server.run(papi));

        server.stop();
        // Stopping writes data.yml; Alex, the only winner, is first in getTopPlayers(1), which
        // yields his UUID key.
        assertEquals(2, YamlConfiguration.loadConfiguration(server.file("data.yml")).getConfigurationSection("players")
                .getInt(server.plugin.getDataManager().getTopPlayers(1).get(0).getUuid() + ".kazanma_sayisi", 0));
        // A new server on the same folder reads data.yml back, so the rejoined Alex shows the same
        // values.
        server = new TestServer(root);
        server.run("join Alex");
        assertEquals(expected, server.run(papi));
    }

    @Test
    void addquestionTakesTheNextTwoLinesUnseenAndTheQuestionCanBeAsked() {
        assertTrue(server.run("chat Steve /cg addquestion").contains("[Steve] [ChatGames] Soruyu yazın (chat'e):"));
        String out = server.run("chat Steve Gokyuzu ne renk?");
        // The first line after addquestion becomes the question, and the next becomes the
        // comma-separated answers.
        assertTrue(out.contains("[Steve] [ChatGames] Cevapları girin (virgülle ayırın):"), out);
        out += server.run("chat Steve mavi, lacivert");
        assertTrue(out.contains("[Steve] [ChatGames] ✔ Soru eklendi: Gokyuzu ne renk?"), out);
        // Neither line reaches chat, while chat after the flow shows normally.
        assertFalse(out.contains("<Steve>"), out);
        assertTrue(server.run("chat Steve merhaba").contains("[Alex] <Steve> merhaba"));

        List<?> questions = YamlConfiguration.loadConfiguration(server.file("games.yml")).getList("sorular");
        // Index 3 because games.yml starts with three questions; the answers are split at commas
        // and trimmed.
        assertEquals(List.of("mavi", "lacivert"), ((Map<?, ?>) questions.get(3)).get("cevaplar"));

        // Restarts SORU up to 200 times until the new question comes up; the pattern gives null
        // when the current game is not a SoruGame.
        for (int round = 0; round < 200 && !"Gokyuzu ne renk?".equals(current() instanceof SoruGame s ? s.getCurrentQuestion() : null); round++) {
            server.run("console cg stop", "console cg start SORU");
        }
        assertTrue(server.run("chat Alex LACIVERT").contains("[Steve] ✦ Alex kazandı!"));
    }
}

/*
 * Drives the plug-in through TestServer command lines and checks the printed lines, each tagged
 * with its recipient in brackets. Each test gets a fresh data folder with Steve joined as operator
 * and Alex as a plain player. Because run clears the buffer first, every assertion sees only what
 * its own lines printed.
 */
package me.landatec.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.landatec.chatgames.games.KarisikHarfGame;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in's start, its automatic cycle and the /cg commands, through the stand-in server. */
class CommandsTest {

    @TempDir
    File root;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(root);
        // Alex joins without op, so he stands for an ordinary player in the permission checks.
        server.run("join Steve op", "join Alex");
    }

    @Test
    void enableSavesDefaultsAndFirstGameStartsAfterCountdown() {
        assertTrue(server.file("config.yml").isFile() && server.file("games.yml").isFile() && server.file("data.yml").isFile());
        // No warning in 19 seconds but one in the next 11 places the 10-second warning between
        // seconds 20 and 30.
        assertFalse(server.run("wait 19").contains("10 saniye"));
        String out = server.run("wait 11");
        assertTrue(out.contains("[Alex] [ChatGames] Sohbet oyunu 10 saniye içinde başlıyor!"), out);
        assertTrue(out.contains("[Alex] action bar: ⚡ Sohbet oyunu 5 saniye içinde başlıyor!"), out);
        assertTrue(out.contains("[Alex] ✦ Sohbet Oyunu: Yazı Yarışı ✦"), out);
        assertTrue(out.contains("[Alex] title: ⚡ İLK YAZAN KAZANIR!"), out);
        assertTrue(out.contains("[Alex] sound: BLOCK_NOTE_BLOCK_PLING"), out);
    }

    @Test
    void helpShowsAdminLinesOnlyToAdmins() {
        assertTrue(server.run("console cg").contains("[console]   ║ Admin Komutları:"));
        String out = server.run("chat Alex /cg");
        assertTrue(out.contains("[Alex]   ║ /cg top"), out);
        assertFalse(out.contains("Admin Komutları"), out);
        assertTrue(server.run("chat Alex /cg start SORU").contains("[Alex] [ChatGames] Bu komutu kullanmak için izniniz yok!"));
        assertFalse(server.plugin.getGameManager().isGameActive());
    }

    @Test
    void startStopAndSkipAnswerEachCase() {
        assertTrue(server.run("console cg start").contains("Kullanım: /chatgames start <YAZI_YARISI|KARISIK|MATEMATIK|SORU>"));
        assertTrue(server.run("console cg start FOO").contains("Geçersiz oyun türü!"));
        // The type is matched case-insensitively: lowercase matematik starts MATEMATIK.
        assertTrue(server.run("console cg start matematik").contains("✔ MATEMATIK oyunu başlatıldı."));
        assertTrue(server.run("console cg start SORU").contains("Zaten aktif bir oyun var!"));
        assertTrue(server.run("console cg stop").contains("[Alex] ⚠ Aktif oyun durduruldu."));
        // A second stop finds nothing and answers only the sender, not the players.
        assertTrue(server.run("console cg stop").contains("[console] [ChatGames] Aktif oyun yok."));

        // Past the first automatic round, so that only the skip's countdown runs.
        server.run("wait 30", "console cg stop");
        assertTrue(server.run("console cg skip").contains("[Alex] ⏭ Oyun atlandı"));
        // After a skip, the countdown runs from 60 through 30 down to 5 seconds before the next
        // game, here Karışık Harf.
        String out = server.run("wait 300");
        assertTrue(out.contains("60 saniye") && out.contains("30 saniye") && out.contains("⚡ 5... Sohbet oyunu başlıyor!"), out);
        assertTrue(out.contains("[Alex] ✦ Sohbet Oyunu: Karışık Harf ✦"), out);
    }

    @Test
    void karisikGivesTwoHintsThenEndsAndNextGameFollows() {
        server.run("console cg start KARISIK");
        String word = ((KarisikHarfGame) server.plugin.getGameManager().getCurrentGame()).getOriginalWord();
        // The first hint is the hidden word's first letter in upper case, 15 seconds in; the
        // second comes at 30.
        assertTrue(server.run("wait 15").contains("[Alex] 💡 İpucu 1: " + Character.toUpperCase(word.charAt(0))));
        assertTrue(server.run("wait 15").contains("[Alex] 💡 İpucu 2: "));
        String out = server.run("wait 30");
        assertTrue(out.contains("[Alex] ✘ Süre doldu! Cevap: " + word), out);
        // Splitting on the marker yields one more piece than it has occurrences, so this proves
        // the time-out is announced exactly once.
        assertEquals(1, out.split("\\[Alex\\] ✘ Süre doldu").length - 1, out);
        assertTrue(out.contains("[Alex] sound: ENTITY_VILLAGER_NO"), out);
        assertFalse(server.run("wait 299").contains("Sohbet Oyunu:"));
        // The next game starts exactly 300 seconds after the time-out: nothing at second 299, the
        // banner at 300.
        assertTrue(server.run("wait 1").contains("[Alex] ✦ Sohbet Oyunu: Yazı Yarışı ✦"));
    }

    @Test
    void toggleWritesConfigStopsAndRestartsTheCycle() throws Exception {
        server.run("console cg start SORU");
        String out = server.run("console cg toggle");
        assertTrue(out.contains("ChatGames sistemi DEVRE DIŞI yapıldı.") && out.contains("Aktif oyun durduruldu"), out);
        // Toggling off also stops the running game and writes aktif to config.yml; while it is
        // off, 60 seconds pass without a game.
        assertTrue(Files.readString(server.file("config.yml").toPath()).contains("aktif: false"));
        assertFalse(server.run("wait 60").contains("Sohbet Oyunu:"));

        assertTrue(server.run("console cg toggle").contains("ChatGames sistemi AKTİF yapıldı."));
        assertTrue(Files.readString(server.file("config.yml").toPath()).contains("aktif: true"));
        assertTrue(server.run("wait 30").contains("✦ Sohbet Oyunu:"));
    }

    @Test
    void addwordStoresTheWordUnderItsCategory() throws Exception {
        assertTrue(server.run("console cg addword").contains("Kullanım: /chatgames addword <kelime> [kategori]"));
        server.run("console cg addword zumrut minecraft");
        // An unknown category is not rejected; the word is filed under genel.
        assertTrue(server.run("console cg addword yakut bilinmez").contains("Bilinmeyen kategori, 'genel' olarak eklendi."));
        var games = YamlConfiguration.loadConfiguration(server.file("games.yml"));
        assertTrue(games.getStringList("kelimeler.minecraft").contains("zumrut"));
        assertTrue(games.getStringList("kelimeler.genel").contains("yakut"));
        // Adding words leaves the three default questions in sorular untouched.
        assertEquals(3, games.getList("sorular").size());
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        File config = server.file("config.yml");
        // replace edits every 'sure: 60' in the file, so the round length the banner shows after
        // reload comes from the edited text.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("sure: 60", "sure: 90"));
        assertTrue(server.run("console cg reload").contains("✔ ChatGames yeniden yüklendi."));
        assertTrue(server.run("console cg start KARISIK").contains("[Alex] Süre: 90 saniye"));
    }

    @Test
    void tabCompletesByPermissionAndPosition() {
        // Operators get all nine subcommands in this order; Alex gets only the two player ones.
        assertEquals("[Steve] completions: top, stats, start, stop, skip, toggle, reload, addword, addquestion\n", server.run("tab Steve cg "));
        assertEquals("[Alex] completions: top, stats\n", server.run("tab Alex cg "));
        // The typed prefix filters case-insensitively, and start offers nothing to a player who
        // may not use it.
        assertEquals("[Steve] completions: MATEMATIK\n", server.run("tab Steve cg start ma"));
        assertEquals("[Alex] completions: (none)\n", server.run("tab Alex cg start "));
        // stats suggests online player names in join order; addword's second argument suggests the
        // categories.
        assertEquals("[Alex] completions: Steve, Alex\n", server.run("tab Alex cg stats "));
        assertEquals("[console] completions: genel, minecraft, turkce, ingilizce\n", server.run("tab console cg addword elmas "));
    }

    @Test
    void topAndStatsAnswerPlayersAndRefuseTheConsole() {
        String out = server.run("chat Steve /cg top");
        assertTrue(out.contains("[Steve] inventory opened: 🏆 ChatGames — Sıralama"), out);
        assertTrue(out.contains("[Steve]   slot 0: GRAY_STAINED_GLASS_PANE"), out);
        // The leaderboard puts a grey pane at slot 0 and the close button at slot 31.
        assertTrue(out.contains("[Steve]   slot 31: BARRIER \"Kapat\""), out);
        assertTrue(server.run("console cg top").contains("[console] Bu komut sadece oyuncular tarafından kullanılabilir."));
        assertTrue(server.run("chat Steve /cg stats").contains("[Steve] [ChatGames] Steve için veri bulunamadı!"));
        // Stats for oneself without wins reports no data; an unknown or offline name is refused.
        assertTrue(server.run("chat Steve /cg stats Nobody").contains("Nobody adlı oyuncu bulunamadı veya çevrimdışı."));
    }

    @Test
    void placeholdersAreFilled() {
        server.run("console cg start SORU");
        // While SORU runs, aktif is true; a player with no wins gets 0 and rank ?, and an unknown
        // parameter comes back unchanged.
        assertEquals("[Steve] papi: true 0 ? %chatgames_bilinmez%\n",
                server.run("papi Steve %chatgames_aktif% %chatgames_kazanma% %chatgames_rank% %chatgames_bilinmez%"));
    }
}

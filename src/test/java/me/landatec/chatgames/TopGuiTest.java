/*
 * Opens the leaderboard for Steve and clicks in it: clicks on slots 10 and 0 are cancelled, so
 * nothing can be taken, slot 31 closes the inventory, and a later click finds none open.
 */
package me.landatec.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clicks in the leaderboard inventory. */
class TopGuiTest {

    @TempDir
    File root;

    @Test
    void itemsStayPutAndTheCloseButtonCloses() throws Exception {
        TestServer server = new TestServer(root);
        server.run("join Steve", "chat Steve /cg top");
        assertEquals("[Steve] click on slot 10 cancelled\n", server.run("click Steve 10"));
        assertEquals("[Steve] click on slot 0 cancelled\n", server.run("click Steve 0"));
        String out = server.run("click Steve 31");
        assertTrue(out.contains("[Steve] inventory closed"), out);
        assertEquals("[Steve] no inventory is open\n", server.run("click Steve 0"));
    }
}

package me.landatec.chatgames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * Loads the built plug-in (target/classes, as the start command loads the jar) into the stand-in
 * server and feeds it input lines.
 */
final class TestServer {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final StandInServer server;
    final ChatGames plugin;

    TestServer(File root) throws Exception {
        server = new StandInServer(new PrintStream(buffer, true, StandardCharsets.UTF_8), root);
        plugin = (ChatGames) server.load(new File("target/classes"));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        buffer.reset();
        for (String line : lines) server.handle(line);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    String stop() {
        buffer.reset();
        server.stop();
        return buffer.toString(StandardCharsets.UTF_8);
    }

    File file(String name) {
        return new File(plugin.getDataFolder(), name);
    }
}

// Stand-in server, not Paper: a command sender whose every message is printed, led by its name.
package standin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;

public abstract class StandInSender implements CommandSender {

    final StandInServer server;
    private final String name;

    StandInSender(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public void print(String text) {
        server.out.println("[" + name + "] " + text);
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) { print(message); }

    /**
     * Colour and formatting are dropped; only the plain text is printed.
     */
    @Override
    public void sendMessage(Component message) { print(plain(message)); }
}

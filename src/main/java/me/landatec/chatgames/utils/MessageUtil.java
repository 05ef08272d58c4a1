/*
 * Turns MiniMessage markup into Adventure components and sends them, either to one sender or to
 * every player online at the moment of the call, as chat, action bar, title or sound. The prefixed
 * variants put the fixed tag in front of the markup before parsing, and the prefix closes its own
 * colour tags before the message starts.
 */
package me.landatec.chatgames.utils;

import java.time.Duration;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * MiniMessage metinlerini ayrıştırır ve oyunculara gönderir. Yayınlar tüm çevrimiçi oyunculara
 * ulaşır.
 */
public final class MessageUtil {

    private static final MiniMessage MM = MiniMessage.miniMessage();
    private static final String PREFIX = "<dark_gray>[<light_purple>ChatGames</light_purple>]</dark_gray> ";

    private MessageUtil() {}

    public static Component parse(String text) {
        return MM.deserialize(text);
    }

    public static void sendPrefixed(CommandSender sender, String message) {
        sender.sendMessage(parse(PREFIX + message));
    }

    public static void broadcast(String message) {
        // Parsed once outside the loop, so every player receives the same component however many
        // are online.
        Component component = parse(message);
        for (Player player : Bukkit.getOnlinePlayers()) player.sendMessage(component);
    }

    public static void broadcastPrefixed(String message) {
        broadcast(PREFIX + message);
    }

    public static void broadcastActionBar(String message) {
        Component component = parse(message);
        for (Player player : Bukkit.getOnlinePlayers()) player.sendActionBar(component);
    }

    /**
     * Süreler tick cinsindendir (20 tick = 1 saniye).
     */
    public static void broadcastTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Title and subtitle are parsed separately, so a tag opened in one does not carry into the
        // other.
        Title shown = Title.title(parse(title), parse(subtitle),
                Title.Times.times(ticks(fadeIn), ticks(stay), ticks(fadeOut)));
        for (Player player : Bukkit.getOnlinePlayers()) player.showTitle(shown);
    }

    public static void broadcastSound(Sound sound) {
        for (Player player : Bukkit.getOnlinePlayers()) player.playSound(player, sound, 1f, 1f);
    }

    /** Oyun başlangıç afişi: oyunun adı ve süresi. */
    public static void broadcastGameStart(String gameName, int seconds) {
        broadcast(" ");
        broadcast("<light_purple>✦ <white>Sohbet Oyunu: <gold>" + gameName + " <light_purple>✦");
        broadcast("<gray>Süre: <white>" + seconds + " saniye");
    }

    /**
     * At 50 ms per tick, 20 ticks give 1000 ms; the long multiplier keeps large tick counts from
     * overflowing int.
     */
    private static Duration ticks(int ticks) {
        return Duration.ofMillis(ticks * 50L);
    }
}

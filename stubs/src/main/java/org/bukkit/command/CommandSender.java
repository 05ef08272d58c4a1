// Stand-in for the Paper/Bukkit API, not the real one. As in Paper, a sender is an Adventure audience.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}

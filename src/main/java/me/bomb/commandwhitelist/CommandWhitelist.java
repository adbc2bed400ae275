/*
 * Restricts which slash commands each player can tab-complete or run by inserting a Netty handler
 * into that player's connection pipeline when they join. The handler builds the player's allowed
 * command names from granted permissions that start with "commandwhitelist.override.", and caches
 * them until the hash of the effective permission set changes. A tab-complete request for a bare
 * command name is answered directly with matching allowed commands, and a request with arguments
 * for a command that is not allowed is dropped. A chat command that is not allowed is swallowed
 * and answered with the unknown-command message, and every other packet passes on unchanged.
 */
package me.bomb.commandwhitelist;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_12_R1.ChatMessage;
import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.PacketPlayInChat;
import net.minecraft.server.v1_12_R1.PacketPlayInTabComplete;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.java.JavaPlugin;

public final class CommandWhitelist
extends JavaPlugin {
    public final void onEnable() {
        Bukkit.getPluginManager().registerEvents(new Listener(){
            // Read once, when the listener is created, from spigot.yml in the working directory,
            // falling back to "Unknown command."; this single packet instance is reused for every
            // player.
            private final PacketPlayOutChat unknowncommandmessagepacket = new PacketPlayOutChat(new ChatMessage(YamlConfiguration.loadConfiguration(new File("spigot.yml")).getString("messages.unknown-command", "Unknown command.")), ChatMessageType.SYSTEM);

            @EventHandler
            public final void onJoin(PlayerJoinEvent event) {
                CraftPlayer player = (CraftPlayer)event.getPlayer();
                PlayerConnection connection = player.getHandle().playerConnection;
                // Placed before "packet_handler" so inbound packets are seen before the server
                // handles them; each connection gets its own handler and cache, bound to this
                // player and connection.
                connection.networkManager.channel.pipeline().addBefore("packet_handler", "commandwhitelist", new ChannelDuplexHandler(){
                    // Hash of the permission set that allowedcommands was last built from.
                    private int hashcode;
                    private final HashSet<String> allowedcommands = new HashSet<String>();

                    private final HashSet<String> getAllowedCommands() {
                        Set<PermissionAttachmentInfo> effectivepermissions = player.getEffectivePermissions();
                        int hashcode = effectivepermissions.hashCode();
                        // Unchanged hash means the cached set is reused without rescanning
                        // permissions.
                        if (this.hashcode == hashcode) {
                            return this.allowedcommands;
                        }
                        this.allowedcommands.clear();
                        this.hashcode = hashcode;
                        effectivepermissions.forEach(effectivepermission -> {
                            String permissionname = effectivepermission.getPermission();
                            // Only permissions set to true count, so
                            // "commandwhitelist.override.spawn" adds "spawn"; the suffix is stored
                            // exactly as written.
                            if (effectivepermission.getValue() && permissionname.startsWith("commandwhitelist.override.")) {
                                // 26 is the length of the "commandwhitelist.override." prefix
                                this.allowedcommands.add(permissionname.substring(26));
                            }
                        });
                        return this.allowedcommands;
                    }

                    // Prefix match against allowed names: with allowed {"spawn", "help"}, "sp"
                    // yields ["/spawn"], and an empty prefix (the input was just "/") yields every
                    // allowed command.
                    private final String[] getCompletions(String command) {
                        ArrayList<String> tosendcompletions = new ArrayList<String>();
                        this.getAllowedCommands().forEach(completion -> {
                            if (completion.startsWith(command)) {
                                tosendcompletions.add("/".concat(completion));
                            }
                        });
                        return tosendcompletions.toArray(new String[tosendcompletions.size()]);
                    }

                    public final void channelRead(ChannelHandlerContext context, Object packet) throws Exception {
                        int endindex;
                        String command;
                        if (packet instanceof PacketPlayInTabComplete) {
                            PacketPlayInTabComplete info = (PacketPlayInTabComplete)packet;
                            // Lowercased so "/Spawn" is matched as "/spawn".
                            command = info.a().trim().toLowerCase();
                            if (command.startsWith("/")) {
                                // The first space after the slash separates the command name from
                                // its arguments.
                                endindex = command.indexOf(" ", 1);
                                if (endindex == -1) {
                                    // Answered here and not forwarded, so the server's own
                                    // completion list never reaches the client.
                                    connection.sendPacket(new PacketPlayOutTabComplete(this.getCompletions(command.substring(1))));
                                    return;
                                }
                                // Not forwarded and not answered; an allowed command falls through
                                // to the chat check below, which skips it, and is then forwarded.
                                if (!this.getAllowedCommands().contains(command.substring(1, endindex))) return;
                            }
                        }
                        if (packet instanceof PacketPlayInChat) {
                            PacketPlayInChat info = (PacketPlayInChat)packet;
                            // Only the command name is lowercased below, so the arguments keep
                            // their case when forwarded.
                            command = info.a().trim();
                            if (command.startsWith("/")) {
                                endindex = command.indexOf(" ", 1);
                                if (endindex == -1) {
                                    // With no arguments the name runs to the end, e.g. "/help"
                                    // gives "help".
                                    endindex = command.length();
                                }
                                if (!this.getAllowedCommands().contains(command.substring(1, endindex).toLowerCase())) {
                                    // Returning here means the server never receives the command.
                                    connection.sendPacket(unknowncommandmessagepacket);
                                    return;
                                }
                            }
                        }
                        // Forwards ordinary chat, allowed commands and all other packet types.
                        super.channelRead(context, packet);
                    }
                });
            }
        }, this);
    }
}

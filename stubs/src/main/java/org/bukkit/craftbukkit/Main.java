// Stand-in for the server's start.
package org.bukkit.craftbukkit;

import io.netty.channel.*;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.*;
import java.util.*;
import net.minecraft.server.v1_12_R1.*;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
    /**
     * Unlike CraftBukkit's Main, which starts a full server, this one enables only the plugin
     * named by main in plugin.yml, grants each argument as a true permission and sends stdin lines
     * through one channel, tab-prefixed lines as completions.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
        ((JavaPlugin) Class.forName(description.get("main")).newInstance()).onEnable();
        Set<PermissionAttachmentInfo> permissions = new HashSet<>();
        for (String permission : args) {
            permissions.add(new PermissionAttachmentInfo(permission, true));
        }
        EmbeddedChannel channel = join(permissions);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null;) {
            channel.writeInbound(line.startsWith("\t") ? new PacketPlayInTabComplete(line.substring(1)) : new PacketPlayInChat(line));
            for (Object packet; (packet = channel.readOutbound()) != null;) {
                System.out.println("player: " + (packet instanceof PacketPlayOutChat ? ((PacketPlayOutChat) packet).message.text : Arrays.toString(((PacketPlayOutTabComplete) packet).completions)));
            }
        }
    }

    // The server's own handler prints what reaches it and passes it on.
    public static EmbeddedChannel join(Set<PermissionAttachmentInfo> permissions) throws ReflectiveOperationException {
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline().addLast("packet_handler", new ChannelInboundHandlerAdapter() {
            public void channelRead(ChannelHandlerContext context, Object packet) {
                System.out.println("server: " + (packet instanceof PacketPlayInChat ? ((PacketPlayInChat) packet).a() : ((PacketPlayInTabComplete) packet).a()));
                context.fireChannelRead(packet);
            }
        });
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(new CraftPlayer(new EntityPlayer(new PlayerConnection(new NetworkManager(channel))), permissions)));
        return channel;
    }
}

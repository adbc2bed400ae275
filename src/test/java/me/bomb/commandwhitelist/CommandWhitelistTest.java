/*
 * Runs the whitelist plugin on a player joined through Main.join's embedded channel. Before any
 * test, a spigot.yml with its own unknown-command message is written and the plugin is enabled
 * once. Before each test, the player joins with true override permissions for home, help and
 * spawn. Each test writes chat or tab-complete packets inbound, then checks the plugin's outbound
 * replies and the packets that reached the server handler.
 */
package me.bomb.commandwhitelist;

import static org.junit.Assert.*;

import io.netty.channel.embedded.EmbeddedChannel;
import java.nio.file.*;
import java.util.*;
import net.minecraft.server.v1_12_R1.*;
import org.bukkit.craftbukkit.Main;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.junit.*;

public class CommandWhitelistTest {
    /**
     * The joined player's permission view is this same set, so allow() after join still changes
     * what the plugin sees; the last test relies on that.
     */
    private final Set<PermissionAttachmentInfo> permissions = new HashSet<>();
    private EmbeddedChannel channel;

    @BeforeClass
    public static void enable() throws Exception {
        // Written before onEnable because the blocked-command test expects this exact message;
        // deleteOnExit removes the file when the JVM stops.
        Files.write(Paths.get("spigot.yml"), "messages:\n  unknown-command: Nope.\n".getBytes()).toFile().deleteOnExit();
        new CommandWhitelist().onEnable();
    }

    @Before
    public void join() throws Exception {
        for (String command : new String[] {"home", "help", "spawn"}) {
            allow("commandwhitelist.override." + command, true);
        }
        channel = Main.join(permissions);
    }

    private void allow(String permission, boolean value) {
        permissions.add(new PermissionAttachmentInfo(permission, value));
    }

    private String completions(String text) {
        channel.writeInbound(new PacketPlayInTabComplete(text));
        // The TreeSet sorts and drops duplicates so the check ignores reply order, e.g. {/home,
        // /help} prints as [/help, /home]; a null reply would throw here.
        return new TreeSet<>(Arrays.asList(channel.<PacketPlayOutTabComplete>readOutbound().completions)).toString();
    }

    private List<Object> server() {
        // The server handler forwards what it gets, so packets that pass both handlers stay in the
        // inbound queue for this list.
        return Arrays.asList(channel.inboundMessages().toArray());
    }

    @Test
    public void joinAddsHandlerBeforePacketHandler() {
        assertEquals(Arrays.asList("commandwhitelist", "packet_handler"), channel.pipeline().names().subList(0, 2));
    }

    @Test
    public void commandNamesCompleteToAllowedOnly() {
        assertEquals("[/help, /home]", completions("/h"));
        assertEquals("[/help, /home, /spawn]", completions("/"));
        assertEquals(Arrays.asList(), server());
    }

    @Test
    public void argumentsCompleteOnlyForAllowedCommands() {
        Object home = new PacketPlayInTabComplete("/home x"), text = new PacketPlayInTabComplete("hello");
        channel.writeInbound(home, new PacketPlayInTabComplete("/tp x"), text);
        // The plugin does not answer argument completions: /home x and plain text go on to the
        // server and /tp x is dropped.
        assertNull(channel.readOutbound());
        assertEquals(Arrays.asList(home, text), server());
    }

    @Test
    public void blockedCommandGetsUnknownCommandMessageFromSpigotYml() {
        Object home = new PacketPlayInChat("/Home A b"), text = new PacketPlayInChat("hello");
        channel.writeInbound(new PacketPlayInChat("/tp a b"), home, text);
        PacketPlayOutChat answer = channel.readOutbound();
        assertEquals(ChatMessageType.SYSTEM, answer.type);
        assertEquals("Nope.", answer.message.text);
        // Only /tp gets a reply, so the mixed-case /Home passes as an allowed command.
        assertNull(channel.readOutbound());
        assertEquals(Arrays.asList(home, text), server());
    }

    @Test
    public void onlyTrueOverridePermissionsAllowAndChangesAreSeen() {
        allow("commandwhitelist.override.tp", false);
        allow("commandblacklist.override.tp", true);
        // A false whitelist override and a true override under another prefix both leave /tp out.
        assertEquals("[]", completions("/t"));
        allow("commandwhitelist.override.tp", true);
        assertEquals("[/tp]", completions("/t"));
    }
}

// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat {
    public final ChatMessage message;
    public final ChatMessageType type;

    public PacketPlayOutChat(ChatMessage message, ChatMessageType type) {
        this.message = message;
        this.type = type;
    }
}

// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class ChatMessage {
    public final String text;

    public ChatMessage(String text, Object... args) {
        this.text = text;
    }
}

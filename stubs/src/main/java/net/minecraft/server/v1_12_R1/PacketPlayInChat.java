// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInChat {
    private final String text;

    public PacketPlayInChat(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}

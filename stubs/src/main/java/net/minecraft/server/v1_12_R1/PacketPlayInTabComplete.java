// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class PacketPlayInTabComplete {
    private final String text;

    public PacketPlayInTabComplete(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}

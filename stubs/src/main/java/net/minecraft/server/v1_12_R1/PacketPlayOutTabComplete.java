// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTabComplete {
    public final String[] completions;

    public PacketPlayOutTabComplete(String[] completions) {
        this.completions = completions;
    }
}

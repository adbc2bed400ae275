// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}

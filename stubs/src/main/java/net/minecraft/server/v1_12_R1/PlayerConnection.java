// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {
    public final NetworkManager networkManager;

    public PlayerConnection(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void sendPacket(Object packet) {
        networkManager.channel.writeAndFlush(packet);
    }
}

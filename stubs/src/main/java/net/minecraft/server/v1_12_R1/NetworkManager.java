// Stand-in for the server's class of this name.
package net.minecraft.server.v1_12_R1;

import io.netty.channel.Channel;

public class NetworkManager {
    public final Channel channel;

    public NetworkManager(Channel channel) {
        this.channel = channel;
    }
}

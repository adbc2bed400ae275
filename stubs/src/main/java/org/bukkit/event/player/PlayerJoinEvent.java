// Stand-in for the server's class of this name.
package org.bukkit.event.player;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

public class PlayerJoinEvent {
    private final CraftPlayer player;

    public PlayerJoinEvent(CraftPlayer player) {
        this.player = player;
    }

    public CraftPlayer getPlayer() {
        return player;
    }
}

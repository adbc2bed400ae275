// Stand-in for the server's class of this name.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Set;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class CraftPlayer {
    private final EntityPlayer handle;
    private final Set<PermissionAttachmentInfo> permissions;

    public CraftPlayer(EntityPlayer handle, Set<PermissionAttachmentInfo> permissions) {
        this.handle = handle;
        this.permissions = permissions;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /**
     * Returns the live set it was given, where Bukkit returns a new copy.
     */
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return permissions;
    }
}

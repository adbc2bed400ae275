// Stand-in for the server's class of this name.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {
    public abstract void onEnable();
}

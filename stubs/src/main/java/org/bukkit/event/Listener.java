// Stand-in for the server's class of this name.
package org.bukkit.event;

public interface Listener {
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit.event;

public interface Listener {
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, DIAMOND, IRON_INGOT
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final PluginManager pluginManager = new PluginManager();
    private static final Logger logger = Logger.getLogger("Server");
    private static final Map<String, Player> players = new HashMap<>();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    /*
        The player of that name, made on first use with the offline-mode id, so a name keeps its id
     */
    public static OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(UTF_8))));
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values())
            if (player.getUniqueId().equals(id))
                return player;
        return null;
    }
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final UUID id;
    /**
     * Kept by the stand-in server: what was granted to this player, and the inventory on screen.
     */
    public Set<String> permissions = new HashSet<>();
    public Inventory open;

    public Player(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Only the strings added to this set count here; Bukkit also applies permission defaults, so
     * an operator holds permissions that nobody granted.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    public void closeInventory() {
        if (open == null)
            return;
        Inventory closed = open;
        open = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }
}

package com.soldazo.personalvault;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.java.JavaPlugin;

/*
    The Entry class, just what it sounds like
 */
public class PVaults extends JavaPlugin implements Listener {

    public List<Tracker> trackers = new ArrayList<>();
    public VaultCommand command;
    public static PVaults instance;

    @Override
    public void onEnable() {
        // Static handle through which Vault and VaultCommand reach the data folder and the tracker
        // list; it is cleared again on disable.
        instance = this;
        Bukkit.getPluginManager().registerEvents(this, this);
        command = new VaultCommand();
        getCommand("pvault").setExecutor(command);

        if (!getDataFolder().exists())
            getDataFolder().mkdirs();
    }

    @Override
    public void onDisable() {
        // Every viewer's inventory is closed before the tracker list is cleared, so no vault stays
        // open once the plugin stops. The plugin is already disabled, so those closes do not reach
        // onInventoryClose, and each open page is saved here instead.
        for (Tracker tracker : trackers) {
            for (Player plr : tracker.viewers)
                plr.closeInventory();
            tracker.vaultInstance.apply(tracker.inventory, tracker.vaultId);
            tracker.vaultInstance.save();
        }
        trackers.clear();
        instance = null;
    }

    /*
        A method to find the tracker for the given player and id, or null if none exists
     */
    public Tracker getTracker(UUID vaultOwner, int vaultId) {
        // Commands reuse a tracker when one exists, so at most one tracker is expected per owner
        // and vault id.
        for (Tracker tracker : trackers)
            if (tracker.vaultOwner.equals(vaultOwner) && tracker.vaultId == vaultId)
                return tracker;
        return null;
    }

    /*
        The vault that an open page of the given owner holds, or null if none is open, so that
        each save keeps the changes made to the owner's other pages
     */
    public Vault getVault(UUID vaultOwner) {
        for (Tracker tracker : trackers)
            if (tracker.vaultOwner.equals(vaultOwner))
                return tracker.vaultInstance;
        return null;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        Tracker remove = null;
        for (Tracker tracker : trackers) {
            // Matched by identity, because every viewer of one vault page shares the same
            // Inventory object.
            if (tracker.inventory == e.getInventory()) {
                tracker.viewers.remove(e.getPlayer());
                // The page is written back only when its last viewer leaves. Removal waits until
                // after the loop so the list is not changed while it is iterated.
                if (tracker.viewers.isEmpty()) {
                    remove = tracker;
                    tracker.vaultInstance.apply(e.getInventory(), tracker.vaultId);
                    tracker.vaultInstance.save();
                }
            }
        }
        if (remove != null)
            trackers.remove(remove);
    }
}

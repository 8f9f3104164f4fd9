/*
 * Keeps one player's vault pages in memory and writes them to a per-player .dat file in the plugin
 * data folder through Bukkit object streams. The apply method copies a live inventory into the
 * page map, save writes the whole object, and load reads it back and restores the owner id. The
 * asInventory method rebuilds a chest from a stored page. Callers run apply before save so the
 * file holds what viewers last saw.
 */
package com.soldazo.personalvault;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class Vault implements Serializable {
    private static final long serialVersionUID = -2963216736950596836L;
    /**
     * Not written to the file, so load sets it from the player, and a new Vault needs it assigned
     * before save or asInventory.
     */
    public transient UUID playerId;
    /**
     * Page number to page contents; a page appears here only once apply has run for it.
     */
    public Map<Integer, VaultInventory> inventories = new HashMap<>();

    /*
        Cache the data to a file
     */
    public void save() {
        String fileName = PVaults.instance.getDataFolder() + "/" + playerId + ".dat";
        File f = new File(fileName);
        if (!f.exists()) {
            try {
                // If creation fails, nothing is written; if it throws, the write below is still
                // tried.
                if (!f.createNewFile()) {
                    Bukkit.getLogger().warning("[PersonalVaults] Failed to create " + fileName + "...");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Opening the stream truncates the file, so each save replaces every page on disk.
        try (FileOutputStream fos = new FileOutputStream(f);
             BukkitObjectOutputStream oos = new BukkitObjectOutputStream(fos)) {
            oos.writeObject(this);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*
        Load the serialized vault object given an offline player
     */
    public static Vault load(OfflinePlayer player) {
        String fileName = PVaults.instance.getDataFolder() + "/" + player.getUniqueId() + ".dat";
        File f = new File(fileName);
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(fileName);
                 BukkitObjectInputStream ois = new BukkitObjectInputStream(fis)) {
                // Any read or cast failure is caught below and yields null, which callers treat as
                // an empty vault.
                Vault v = (Vault) ois.readObject();
                v.playerId = player.getUniqueId();
                return v;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
        Grab the items out of the inventory and apply them to the main object
     */
    public void apply(Inventory inventory, int vaultId) {
        // A fresh page replaces the stored one wholly, so a slot emptied in the chest disappears
        // from storage; items in slots 0 and 5 give keys {0, 5}.
        VaultInventory inv = new VaultInventory();

        for (int i=0; i<inventory.getSize(); i++) {
            if (inventory.getItem(i) != null && inventory.getItem(i).getType() != Material.AIR) {
                VaultItem item = new VaultItem();
                item.setItem(inventory.getItem(i));
                inv.items.put(i, item);
            }
        }

        inventories.put(vaultId, inv);
    }

    /*
        Return an inventory representation of the serializable object
     */
    public Inventory asInventory(int vaultId) {
        // Always six rows; a page with no stored entry opens as an empty chest.
        Inventory inv = Bukkit.createInventory(null, 54, "§l" + Bukkit.getOfflinePlayer(playerId).getName() + "'s Vault (" + vaultId + ")");
        if (!inventories.containsKey(vaultId))
            return inv;

        VaultInventory vInv = inventories.get(vaultId);
        for (int key : vInv.items.keySet()) {
            VaultItem item = vInv.items.get(key);
            inv.setItem(key, item.getItem());
        }
        return inv;
    }

}

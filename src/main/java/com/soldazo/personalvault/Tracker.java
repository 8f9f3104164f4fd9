package com.soldazo.personalvault;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/*
    An Instance class used for saving and managing all inventories that are opened
 */
public class Tracker {

    /**
     * One tracker per open vault page; its viewers share one inventory, saved once the list
     * empties.
     */
    public UUID vaultOwner;
    public List<Player> viewers;
    public Inventory inventory;
    public Vault vaultInstance;
    public int vaultId;

}

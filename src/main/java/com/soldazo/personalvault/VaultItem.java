package com.soldazo.personalvault;

import java.io.Serializable;

import org.bukkit.inventory.ItemStack;

/*
    A class used to save a single item stack to a serialized object
 */
public class VaultItem implements Serializable {
    private static final long serialVersionUID = 4205368127049384412L;
    private ItemStack item;

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}

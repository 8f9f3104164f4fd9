/*
 * Handles the pvault command: a single number opens that page of the sender's own vault, and "see"
 * followed by a player and a number opens a page of another player that is already stored. Both
 * paths reuse any Tracker registered for the same owner and page, so every viewer shares one live
 * inventory. Otherwise they take the vault from an open page of that owner, else from disk, and
 * register a new Tracker. Changes are written later, when PVaults sees the last viewer close the
 * chest.
 */
package com.soldazo.personalvault;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VaultCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Set separately by the "see" path and the own-vault path.
        int vaultNumber;
        if (!(sender instanceof Player)) {
            sender.sendMessage("§4Only players may use this command!");
            return true;
        }

        if (!sender.hasPermission("pvault.use")) {
            sender.sendMessage("§6[Vault] §4You don't have permission to use this command.");
            return true;
        }

        if (args.length <= 0) {
            sender.sendMessage("§6[Vault] §4You must specify a vault number!");
            return true;
        }

        // The "see" case returns on every path; any other first word falls through and is parsed
        // as a page number.
        switch(args[0]) {
            case "see":
                if (!sender.hasPermission("pvault.see")) {
                    sender.sendMessage("§6[Vault] §4You don't have permission to use this command.");
                    return true;
                }

                // Exactly "see", a player, and a page number.
                if (args.length != 3) {
                    sender.sendMessage("§6[Vault] §4You must specify a player AND a vault number!");
                    return true;
                }

                String playerId = args[1];
                try {
                    vaultNumber = Integer.parseInt(args[2]);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§6[Vault] §4" + args[2] + " is not a valid number!");
                    return true;
                }

                playerId.trim();
                // Lookup is by name first; the UUID form is tried only if that name has no vault
                // file, as the name lookup never returns null.
                OfflinePlayer plr = Bukkit.getOfflinePlayer(playerId);
                if (!new File(PVaults.instance.getDataFolder(), plr.getUniqueId() + ".dat").exists()) {
                    try {
                        plr = Bukkit.getOfflinePlayer(UUID.fromString(playerId));
                    } catch (IllegalArgumentException e) {
                        sender.sendMessage("§6[Vault] §4That player doesn't exist!");
                        return true;
                    }
                }

                if (plr == null) {
                    sender.sendMessage("§6[Vault] §4That player doesn't exist!");
                    return true;
                }

                // Checked again after the UUID fallback, so a player without a vault file is
                // reported as missing.
                String fileName = PVaults.instance.getDataFolder() + "/" + plr.getUniqueId() + ".dat";
                File f = new File(fileName);
                if (!f.exists()) {
                    sender.sendMessage("§6[Vault] §4That player doesn't exist!");
                    return true;
                }

                // Taking the instance an open tracker already holds keeps one object for the
                // owner, so a save from either tracker carries both sets of changes.
                Vault v = PVaults.instance.getVault(plr.getUniqueId());
                if (v == null)
                    v = Vault.load(plr);
                if (v == null) {
                    v = new Vault();
                    v.playerId = ((Player) sender).getUniqueId();
                }

                // This path never creates pages; it opens only pages that apply has already
                // stored.
                if (v.inventories.size() <= 0) {
                    sender.sendMessage("§6[Vault] §4This player does not have any vaults!");
                    return true;
                }

                if (!v.inventories.containsKey(vaultNumber)) {
                    sender.sendMessage("§6[Vault] §4This player does not have a vault with that id!");
                    sender.sendMessage("§6[Vault] §4You have entered an invalid command!");
                    return true;
                }

                // When the owner already has this page open, the viewer joins that same inventory,
                // so edits from either side are seen by both.
                Tracker tracker = PVaults.instance.getTracker(plr.getUniqueId(), vaultNumber);
                if (tracker == null) {
                    tracker = new Tracker();
                    tracker.vaultId = vaultNumber;
                    tracker.vaultOwner = plr.getUniqueId();
                    tracker.viewers = new ArrayList<>();
                    tracker.vaultInstance = v;
                    tracker.inventory = v.asInventory(vaultNumber);
                    PVaults.instance.trackers.add(tracker);
                }

                // Adding the viewer delays the save in onInventoryClose until every viewer has
                // closed the chest.
                tracker.viewers.add((Player) sender);
                ((Player) sender).openInventory(tracker.inventory);
                sender.sendMessage("§6[Vault] §5You have opened " + plr.getName() + "'s vault " + vaultNumber + ".");
                return true;

            default:
                break;
        }

        // The own-vault form takes exactly one argument.
        if (args.length != 1) {
            sender.sendMessage("§6[Vault] §4You have entered an invalid command!");
            return true;
        }

        try {
            vaultNumber = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            sender.sendMessage("§6[Vault] §4" + args[0] + " is not a valid number!");
            return true;
        }

        // Page numbers start at 1; 0 and negatives are rejected.
        if (vaultNumber <= 0) {
            sender.sendMessage("§6[Vault] §4You have entered an invalid command!");
            return true;
        }

        // Any permission from pvault.<number> up to pvault.10 grants access
        boolean canUse = false;
        // A request for page 3 passes with only pvault.5, while a request for page 11 never enters
        // the loop and is always denied.
        for (int i=vaultNumber; i<=10; i++)
            canUse |= sender.hasPermission("pvault." + i);
        if (!canUse) {
            sender.sendMessage("§6[Vault] §4You do not have access to that many vaults!");
            return true;
        }

        // Joins the sender's open tracker for this page without the confirmation message.
        for (Tracker tracker : PVaults.instance.trackers) {
            if (tracker.vaultOwner.equals(((Player) sender).getUniqueId()) && tracker.vaultId == vaultNumber) {
                tracker.viewers.add((Player) sender);
                ((Player) sender).openInventory(tracker.inventory);
                return true;
            }
        }

        Tracker newTracker = new Tracker();
        // Read from disk only when no page of this owner is open, as all open pages of an owner
        // share one vault; a missing or unreadable file yields an empty vault.
        Vault v = PVaults.instance.getVault(((Player) sender).getUniqueId());
        if (v == null)
            v = Vault.load((Player) sender);
        if (v == null) {
            v = new Vault();
            v.playerId = ((Player) sender).getUniqueId();
        }

        // The sender starts as the only viewer, so closing the chest saves the page unless others
        // have joined.
        newTracker.vaultId = vaultNumber;
        newTracker.vaultOwner = ((Player) sender).getUniqueId();
        newTracker.viewers = new ArrayList<>();
        newTracker.viewers.add((Player) sender);
        newTracker.vaultInstance = v;
        // An unstored page opens empty and becomes stored once apply runs when it is closed.
        newTracker.inventory = v.asInventory(vaultNumber);
        PVaults.instance.trackers.add(newTracker);
        ((Player) sender).openInventory(newTracker.inventory);
        sender.sendMessage("§6[Vault] §5You have opened vault " + vaultNumber + ".");
        return true;
    }
}

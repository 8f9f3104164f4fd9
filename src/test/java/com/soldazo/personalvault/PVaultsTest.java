/*
 * Drives the plugin end to end through Server: each test loads the compiled plugin from
 * target/classes, types lines as players or the console, and checks the text captured from
 * System.out or the slots that Vault.load reports. start swaps in the capture stream before
 * loading, so messages printed during enable are caught too. Each test uses its own player names
 * because Bukkit keeps players, with their permissions and open inventory, in a static map for the
 * whole run.
 */
package com.soldazo.personalvault;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Server;

/*
    Loads the plugin the way the stand-in server does and types lines as players do
 */
class PVaultsTest {

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh folder named by
     * System.nanoTime and starts with no saved vaults.
     */
    private final Server server = new Server(new File("target/server-" + System.nanoTime()));

    @BeforeEach
    void start() throws IOException {
        System.setOut(new PrintStream(out, true, UTF_8));
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
        System.setOut(stdout);
    }

    /**
     * Clearing the buffer first makes the result hold only what these lines printed.
     */
    private String type(String... lines) {
        out.reset();
        for (String line : lines)
            server.handle(line);
        return out.toString(UTF_8);
    }

    /**
     * Checks containment because player messages arrive prefixed, as in "[ann] You don't have
     * permission...".
     */
    private void assertReply(String line, String reply) {
        String printed = type(line);
        assertTrue(printed.contains(reply), line + " printed " + printed);
    }

    private Set<Integer> savedSlots(String player, int vaultId) {
        return Vault.load(Bukkit.getOfflinePlayer(player)).inventories.get(vaultId).items.keySet();
    }

    @Test
    void enableReachesCommandAndDisableClosesEveryViewer() throws IOException {
        assertTrue(PVaults.instance.getDataFolder().isDirectory());
        assertReply("ann /pvault 1", "You don't have permission to use this command.");

        type("ann grant pvault.use pvault.1", "ann /pvault 1", "ann put 2 DIRT 1", "bea grant pvault.use pvault.1", "bea /pvault 1");
        // Server.stop only disables plugins, so the empty views checked below mean the plugin
        // itself closed both viewers while disabling.
        server.stop();
        assertNull(PVaults.instance);
        assertEquals("ann has no inventory open\nbea has no inventory open\n", type("ann look", "bea look"));
        server.load(new File("target/classes"));
        // Slot 2 survives the reload although the close events during disable reach no handler,
        // since disablePlugin clears enabled before onDisable runs.
        assertTrue(type("ann /pvault 1", "ann look").endsWith("  slot 2: 1 DIRT\n"));
    }

    @Test
    void opensOwnPage() {
        type("bob grant pvault.use pvault.3");
        // With pvault.3, page 2 opens with the owner's name and page number in its title, and the
        // single tracker holds a 54-slot inventory.
        assertTrue(type("bob /pvault 2", "bob look").contains("bob sees §lbob's Vault (2)"));
        assertEquals(54, PVaults.instance.trackers.get(0).inventory.getSize());
    }

    @Test
    void refusesOwnPageRequests() {
        type("cat grant pvault.use pvault.3 pvault.11");
        // The console passes every permission check, so this refusal comes only from not being a
        // player.
        assertReply("console /pvault 1", "Only players may use this command!");
        assertReply("dan /pvault 1", "You don't have permission to use this command.");
        assertReply("cat /pvault", "You must specify a vault number!");
        assertReply("cat /pvault two", "two is not a valid number!");
        assertReply("cat /pvault 0", "You have entered an invalid command!");
        assertReply("cat /pvault 1 2", "You have entered an invalid command!");
        assertReply("cat /pvault 4", "You do not have access to that many vaults!");
        // Refused even though pvault.11 was granted.
        assertReply("cat /pvault 11", "You do not have access to that many vaults!");
        assertTrue(PVaults.instance.trackers.isEmpty());
    }

    @Test
    void savesPageWhenItsLastViewerCloses() throws IOException {
        type("eve grant pvault.use pvault.1", "eve /pvault 1", "eve put 0 DIAMOND 5", "eve put 4 STONE 64", "eve close");
        assertEquals(Set.of(0, 4), savedSlots("eve", 1));

        server.stop();
        server.load(new File("target/classes"));
        assertTrue(type("eve /pvault 1", "eve look").endsWith("  slot 0: 5 DIAMOND\n  slot 4: 64 STONE\n"));

        // fay still views the page when eve empties slot 0 and closes, so nothing is saved until
        // fay, the last viewer, closes.
        type("fay grant pvault.use pvault.see", "fay /pvault see eve 1", "eve put 0 AIR", "eve close");
        assertEquals(Set.of(0, 4), savedSlots("eve", 1));
        type("fay close");
        assertEquals(Set.of(4), savedSlots("eve", 1));
        assertFalse(type("eve /pvault 1", "eve look").contains("DIAMOND"));

        // Typing /pvault 1 first closes eve's page 2, so fay later becomes its only viewer, and
        // her close saves just slot 2.
        type("eve grant pvault.2", "eve /pvault 2", "eve /pvault 1", "fay /pvault see eve 2", "fay put 2 STONE 1", "fay close", "eve close");
        assertEquals(Set.of(2), savedSlots("eve", 2));
    }

    @Test
    void seesAnotherPlayersSavedPageLive() {
        type("gil grant pvault.use pvault.2", "gil /pvault 2", "gil put 3 DIRT 7", "gil close");
        type("hal grant pvault.use pvault.see");
        assertReply("hal /pvault see gil 2", "You have opened gil's vault 2.");

        type("gil /pvault 2", "gil put 1 IRON_INGOT 2");
        // hal's view shows the item gil added after hal opened it, so both players see one shared
        // inventory.
        assertTrue(type("hal look").endsWith("hal sees §lgil's Vault (2)\n  slot 1: 2 IRON_INGOT\n  slot 3: 7 DIRT\n"));
    }

    @Test
    void refusesSeeRequests() {
        type("ian grant pvault.use pvault.1", "ian /pvault 1", "ian close", "jo grant pvault.use", "kim grant pvault.use pvault.see");
        assertReply("jo /pvault see ian 1", "You don't have permission to use this command.");
        assertReply("kim /pvault see ian", "You must specify a player AND a vault number!");
        assertReply("kim /pvault see ian x", "x is not a valid number!");
        assertReply("kim /pvault see nobody 1", "That player doesn't exist!");
        // ian has saved only page 1, so page 2 is refused.
        assertReply("kim /pvault see ian 2", "This player does not have a vault with that id!");
        assertTrue(PVaults.instance.trackers.isEmpty());
    }
}

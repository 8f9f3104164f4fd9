// Stand-in for the game server that hosts the plugin, not the server itself: it loads plugin jars,
// enables them, and turns console lines into what players and the console do.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."));
        for (String jar : args)
            server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank())
                    server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do \"" + line + "\": " + e);
            }
        }
        server.stop();
    }

    /*
        Reads plugin.yml from the jar (or classes folder), loads its main class from there and enables it
     */
    public void load(File jar) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, String> description = new HashMap<>();
        List<String> commands = new ArrayList<>();
        String section = "";
        int commandIndent = -1;
        // Only top-level keys and the names under commands are read, line by line. Bukkit parses
        // plugin.yml as YAML, so quoted values, lists and deeper nesting are not handled the same
        // way here.
        try (BufferedReader yml = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream(), UTF_8))) {
            for (String line; (line = yml.readLine()) != null; ) {
                String key = line.trim().split(":", 2)[0];
                int indent = line.indexOf(key);
                if (key.isEmpty() || key.startsWith("#")) {
                    continue;
                } else if (indent == 0) {
                    section = key;
                    description.put(key, line.substring(key.length() + 1).trim());
                } else if (section.equals("commands") && (commandIndent < 0 || indent == commandIndent)) {
                    commandIndent = indent;
                    commands.add(key);
                }
            }
        }

        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot load " + description.get("main"), e);
        }
        plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
        for (String command : commands)
            plugin.commands.put(command, new PluginCommand());
        plugins.add(plugin);
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    /*
        One console line: "<player>|console /<command> [args...]", or "<player> grant|put|look|close ..."
     */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        CommandSender sender = words[0].equals("console") ? console : (Player) Bukkit.getOfflinePlayer(words[0]);
        if (words[1].startsWith("/")) {
            // A player leaves the inventory screen to type.
            if (sender instanceof Player)
                ((Player) sender).closeInventory();
            String label = words[1].substring(1);
            for (JavaPlugin plugin : plugins) {
                if (plugin.enabled && plugin.getCommand(label) != null) {
                    plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                    return;
                }
            }
            sender.sendMessage("Unknown command " + words[1]);
            return;
        }

        Player player = (Player) sender;
        Inventory open = player.open;
        switch (words[1]) {
            case "grant":
                player.permissions.addAll(Arrays.asList(words).subList(2, words.length));
                break;
            case "put":
                Material material = Material.valueOf(words[3]);
                open.setItem(Integer.parseInt(words[2]), material == Material.AIR ? null : new ItemStack(material, Integer.parseInt(words[4])));
                break;
            case "look":
                if (open == null) {
                    System.out.println(player.getName() + " has no inventory open");
                    break;
                }
                System.out.println(player.getName() + " sees " + open.getTitle());
                for (int i = 0; i < open.getSize(); i++)
                    if (open.getItem(i) != null)
                        System.out.println("  slot " + i + ": " + open.getItem(i).getAmount() + " " + open.getItem(i).getType());
                break;
            case "close":
                player.closeInventory();
                break;
            default:
                sender.sendMessage("Unknown command " + words[1]);
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins)
            if (plugin.enabled)
                Bukkit.getPluginManager().disablePlugin(plugin);
    }
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

    /**
     * Set by the stand-in server from plugin.yml before the plugin is enabled.
     */
    public File dataFolder;
    public Map<String, PluginCommand> commands = new HashMap<>();
    public boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}

// Stand-in for the game server's API: only what the plugin calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.add(new Handler(plugin, listener, method));
    }

    /*
        Hands the event to each handler that takes it, of enabled plugins only
     */
    public void callEvent(Object event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.plugin.enabled || !handler.method.getParameterTypes()[0].isInstance(event))
                continue;
            // A handler that throws ends the loop here and leaves later handlers uncalled; Bukkit
            // instead logs the exception and goes on.
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.enabled = true;
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.enabled = false;
        plugin.onDisable();
    }
}

/*
 * Starts the plugin by giving one CommandHandler both the customanvil and customanvilreload
 * commands and registering AnvilListener for events. Both get this instance, so they share the
 * per-player session map kept here.
 */
package ru.pririvex.wolfycustomanvil;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ru.pririvex.wolfycustomanvil.commands.CommandHandler;
import ru.pririvex.wolfycustomanvil.listeners.AnvilListener;

public class WolfyCustomAnvil extends JavaPlugin {

    /**
     * Keyed by player UUID; each value is either a snapshot of the menu contents or an empty
     * three-slot marker array.
     */
    private ConcurrentHashMap<UUID, ItemStack[]> craftingSessions = new ConcurrentHashMap<>();
    private CommandHandler commandHandler;
    private AnvilListener anvilListener;

    @Override
    public void onEnable() {
        commandHandler = new CommandHandler(this);
        anvilListener = new AnvilListener(this);
        getServer().getPluginManager().registerEvents(anvilListener, this);
        getCommand("customanvil").setExecutor(commandHandler);
        getCommand("customanvilreload").setExecutor(commandHandler);
    }

    public ConcurrentHashMap<UUID, ItemStack[]> getCraftingSessions() {
        return craftingSessions;
    }
}

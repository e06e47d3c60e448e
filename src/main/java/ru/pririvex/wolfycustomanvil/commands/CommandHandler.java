/*
 * Handles both plugin commands, for players only. customanvil opens a nine-slot menu and marks the
 * player as being in a session, and customanvilreload reloads the plugin config. The menu title
 * must equal the title AnvilListener checks, since the listener recognises the menu only by that
 * title.
 */
package ru.pririvex.wolfycustomanvil.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.pririvex.wolfycustomanvil.WolfyCustomAnvil;

public class CommandHandler implements CommandExecutor {

    private final WolfyCustomAnvil plugin;

    public CommandHandler(WolfyCustomAnvil plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders other than players get no reply, and returning true in every case stops Bukkit
        // from printing the command usage.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (command.getName().equalsIgnoreCase("customanvil")) {
                if (player.hasPermission("customanvil.use")) {
                    openAnvilMenu(player);
                } else {
                    player.sendMessage(ChatColor.RED + "У вас нет прав.");
                }
            }

            if (command.getName().equalsIgnoreCase("customanvilreload")) {
                if (player.hasPermission("customanvil.reload")) {
                    plugin.reloadConfig();
                    player.sendMessage(ChatColor.GREEN + "Конфиг перезагружен.");
                } else {
                    player.sendMessage(ChatColor.RED + "У вас нет прав.");
                }
            }
        }
        return true;
    }

    private void openAnvilMenu(Player player) {
        // The holder is null, so the menu can only be told apart by its title; its raw slots are 0
        // to 8.
        Inventory anvilMenu = Bukkit.createInventory(null, 9, "Кастомная наковальня");

        // Пустые кнопки для материалов
        anvilMenu.setItem(0, null); // Слот для первого материала
        anvilMenu.setItem(1, null); // Слот для второго материала
        anvilMenu.setItem(2, null); // Слот для результата

        // Стеклянная панель (кнопка сохранения)
        ItemStack greenGlass = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        ItemMeta meta = greenGlass.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "Сохранить крафт");
        greenGlass.setItemMeta(meta);
        // Slot 8 is the save button: AnvilListener cancels clicks on raw slot 8 and skips that
        // slot when returning items.
        anvilMenu.setItem(8, greenGlass);

        // The marker goes in after opening, so a close event for an earlier menu with this title
        // cannot remove it. If the player chats before saving, saveCraft sees three nulls and asks
        // for the slots to be filled.
        player.openInventory(anvilMenu);

        // Отмечаем игрока, что он находится в сессии создания крафта
        plugin.getCraftingSessions().put(player.getUniqueId(), new ItemStack[3]);
    }
}

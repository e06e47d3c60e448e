/*
 * Runs the craft workflow in three steps that share the plugin's session map. A click on the
 * menu's save button snapshots the menu and closes it. The player's next chat line names the
 * craft, which is written as a YAML file under the crafts folder. Each anvil preparation scans
 * those files and replaces the result when both inputs match by type, meta and exact stack size.
 */
package ru.pririvex.wolfycustomanvil.listeners;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

import ru.pririvex.wolfycustomanvil.WolfyCustomAnvil;

public class AnvilListener implements Listener {

    private final WolfyCustomAnvil plugin;

    public AnvilListener(WolfyCustomAnvil plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Menus are told apart only by view title, so any inventory with this title is handled
        // here.
        if (event.getView().getTitle().equals("Кастомная наковальня")) {
            Player player = (Player) event.getWhoClicked();
            // Raw slots 0 to 8 belong to the menu; the player's own inventory starts at raw slot
            // 9, so clicks there never reach the save branch.
            int slot = event.getRawSlot();

            // Если игрок нажал на зелёную панель для сохранения
            if (slot == 8) {
                event.setCancelled(true); // Отменяем перемещение предмета
                // Closing fires onInventoryClose, which removes the session and gives back copies
                // of slots 0 to 7. The snapshot is therefore put afterwards, recreating the
                // session the chat handler looks for.
                player.closeInventory(); // Закрываем меню, чтобы получить ввод в чат

                // Просим ввести название крафта в чат
                player.sendMessage(ChatColor.YELLOW + "Пожалуйста, введите название крафта в чат:");

                // Сохраняем предметы для крафта на время сессии
                plugin.getCraftingSessions().put(player.getUniqueId(), event.getInventory().getContents());
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getView().getTitle().equals("Кастомная наковальня")) {
            Player player = (Player) event.getPlayer();
            // This ends a session whose menu closed without saving; after a save, the click
            // handler puts the snapshot back once this has run.
            plugin.getCraftingSessions().remove(player.getUniqueId());

            // Возвращаем игроку предметы, кроме кнопки
            ItemStack[] items = event.getInventory().getContents();
            // Slot 8 holds the button, so only slots 0 to 7 go back, each as a new copy.
            for (int slot = 0; slot < 8; slot++) {
                if (items[slot] != null) {
                    player.getInventory().addItem(new ItemStack(items[slot]));
                }
            }
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // A player with any session entry has their next chat line taken as the craft name.
        if (plugin.getCraftingSessions().containsKey(player.getUniqueId())) {
            event.setCancelled(true); // Предотвращаем отправку сообщения в общий чат

            String craftName = event.getMessage(); // Получаем введённое название
            saveCraft(player, craftName); // Сохраняем крафт

            // Removal comes after saveCraft, which reads the entry, so a failed save also ends the
            // session.
            plugin.getCraftingSessions().remove(player.getUniqueId()); // Убираем сессию
        }
    }

    private void saveCraft(Player player, String craftName) {
        // Получаем предметы для крафта из сессии
        ItemStack[] items = plugin.getCraftingSessions().get(player.getUniqueId());
        if (items != null && items.length >= 3) {
            ItemStack item1 = items[0];
            ItemStack item2 = items[1];
            ItemStack result = items[2];

            if (item1 != null && item2 != null && result != null) {
                // Название не должно выводить файл за пределы папки crafts
                if (craftName.contains("/") || craftName.contains("\\")) {
                    player.sendMessage(ChatColor.RED + "Не удалось сохранить крафт.");
                    return;
                }

                // Example: the name sword becomes crafts/sword.yml in the data folder, and a later
                // save with that name overwrites it.
                File craftFile = new File(plugin.getDataFolder(), "crafts/" + craftName + ".yml");
                YamlConfiguration config = new YamlConfiguration();

                // Сохраняем предметы и количество
                config.set("item1", item1);
                // Amounts are stored beside each stack because onPrepareAnvil compares them
                // exactly; with a stack of 5 here, the anvil matches only 5 such items in its
                // first slot.
                config.set("item1-amount", item1.getAmount()); // Сохраняем количество первого предмета
                config.set("item2", item2);
                config.set("item2-amount", item2.getAmount()); // Сохраняем количество второго предмета
                config.set("result", result);
                config.set("result-amount", result.getAmount()); // Сохраняем количество результата
                // Always 0 here; onPrepareAnvil raises it to at least 1.
                config.set("repair-cost", 0); // Устанавливаем стоимость ремонта

                try {
                    config.save(craftFile); // Сохраняем крафт в файл
                    player.sendMessage(ChatColor.GREEN + "крафт " + craftName + " успешно сохранён!");
                } catch (IOException e) {
                    player.sendMessage(ChatColor.RED + "Не удалось сохранить крафт.");
                    e.printStackTrace();
                }
            } else {
                player.sendMessage(ChatColor.RED + "Первые три ячейки должны быть заполнены.");
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPrepareAnvil(PrepareAnvilEvent e) {
        // Both inputs must be present; otherwise the vanilla result is left alone.
        ItemStack item1 = e.getInventory().getItem(0);
        ItemStack item2 = e.getInventory().getItem(1);

        if (item1 == null || item2 == null) {
            return;
        }

        File craftsFolder = new File(plugin.getDataFolder(), "crafts");
        if (craftsFolder.exists()) {
            // Every file in the folder is loaded in the order listFiles returns, and the first
            // craft whose two inputs match wins.
            File[] craftFiles = craftsFolder.listFiles();
            if (craftFiles != null) {
                for (File craftFile : craftFiles) {
                    YamlConfiguration craftConfig = YamlConfiguration.loadConfiguration(craftFile);
                    ItemStack savedItem1 = craftConfig.getItemStack("item1");
                    // A missing amount key defaults to 1, so such a file matches single items
                    // only.
                    int savedItem1Amount = craftConfig.getInt("item1-amount", 1); // По умолчанию 1
                    ItemStack savedItem2 = craftConfig.getItemStack("item2");
                    int savedItem2Amount = craftConfig.getInt("item2-amount", 1); // По умолчанию 1
                    ItemStack resultItem = craftConfig.getItemStack("result");

                    if (!isMatchingItems(item1, savedItem1, savedItem1Amount)) {
                        continue;
                    }

                    if (!isMatchingItems(item2, savedItem2, savedItem2Amount)) {
                        continue;
                    }

                    // Нашли совпадающие предметы
                    ItemStack itemStack = new ItemStack(resultItem);
                    int resultAmount = craftConfig.getInt("result-amount", 1); // Получаем количество результата
                    itemStack.setAmount(resultAmount); // Устанавливаем правильное количество

                    // Получаем и устанавливаем стоимость ремонта
                    int repairCost = Math.max(1, craftConfig.getInt("repair-cost", 0)); // Не меньше 1: за 0 результат не забрать
                    e.setResult(itemStack);

                    // runTask defers the cost to the next tick, and updateAnvilInventory then
                    // waits one more tick before resending the inventory.
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        e.getInventory().setRepairCost(repairCost); // Устанавливаем стоимость ремонта
                        updateAnvilInventory(e); // Обновляем инвентарь игрока
                    });
                    return;
                }
            }
        }
    }

    private void updateAnvilInventory(PrepareAnvilEvent e) {
        Player player = (Player) e.getView().getPlayer();
        Bukkit.getScheduler().runTaskLater(plugin, player::updateInventory, 1L);
    }

    /**
     * isSimilar ignores stack size, so the count is checked separately, and a null on either side
     * never matches; for example, 2 saved diamonds against 3 in the slot fail.
     */
    private boolean isMatchingItems(ItemStack item, ItemStack savedItem, int requiredAmount) {
        if (item == null || savedItem == null) {
            return false;
        }
        return item.isSimilar(savedItem) && item.getAmount() == requiredAmount;
    }
}

// Stand-in for a Minecraft server: plugin.yml's plug-in and a console player.
package org.bukkit.server;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private record Handler(Listener listener, Method method) {
    }

    private record Task(long tick, Runnable task) implements BukkitTask {
    }

    record StandInInventory(String title, ItemStack[] items, int[] repairCost) implements AnvilInventory, PlayerInventory {
        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        public ItemStack[] getContents() {
            return items.clone();
        }

        /**
         * Fills only empty slots, one per stack, never merging; Bukkit tops up similar stacks
         * first.
         */
        public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < stacks.length; i++) {
                int free = Arrays.asList(items).indexOf(null);
                if (free < 0) {
                    left.put(i, stacks[i]);
                } else {
                    items[free] = stacks[i];
                }
            }
            return left;
        }

        public int getRepairCost() {
            return repairCost[0];
        }

        public void setRepairCost(int levels) {
            repairCost[0] = levels;
        }
    }

    final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public StandInServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Map<String, ?>> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName("" + description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        for (String name : description.getOrDefault("commands", Map.of()).keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/server"), new PrintStream(System.out, true, "UTF-8"));
        StandInPlayer player = new StandInPlayer(server, args);
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            server.console(player, in.nextLine());
        }
    }

    public void console(StandInPlayer player, String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (line.startsWith("/") ? "/" : words[0]) {
                case "/" -> Objects.requireNonNull(commands.get(words[0].substring(1).toLowerCase()), "unknown command")
                        .execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                case "put" -> player.getOpenInventory().getTopInventory().setItem(Integer.parseInt(words[1]), item(words, 2));
                case "click" -> callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[1])));
                case "close" -> player.closeInventory();
                case "anvil" -> anvil(player, item(words, 1), item(words, 3));
                default -> player.chat(line);
            }
        } catch (RuntimeException e) {
            out.println("Can't: " + e.getMessage());
        }
    }

    private static ItemStack item(String[] words, int at) {
        return new ItemStack(Material.valueOf(words[at]), Integer.parseInt(words[at + 1]));
    }

    private void anvil(StandInPlayer player, ItemStack first, ItemStack second) {
        AnvilInventory anvil = createInventory(null, 3, "Repair & Name");
        anvil.setItem(0, first);
        anvil.setItem(1, second);
        PrepareAnvilEvent event = new PrepareAnvilEvent(player.openInventory(anvil));
        callEvent(event);
        anvil.setItem(2, event.getResult());
        // Time advances only here, twenty ticks per anvil command, so tasks scheduled elsewhere
        // wait until the next anvil; a Bukkit server ticks continuously.
        for (int i = 0; i < 20; i++) {
            tick++;
            List<Task> due = tasks.stream().filter(task -> task.tick <= tick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.task.run());
        }
        ItemStack result = anvil.getItem(2);
        out.println("anvil: " + (result == null ? "none" : result) + ", cost " + anvil.getRepairCost());
        player.closeInventory();
    }

    /**
     * Runs matching handlers in registration order, ignoring EventPriority and cancellation, and a
     * handler's exception propagates as IllegalStateException; Bukkit sorts by priority and logs
     * handler errors, then goes on.
     */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(tick + Math.max(1, delay), task);
        tasks.add(scheduled);
        return scheduled;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Every inventory is this one record, usable as anvil or player inventory by a cast, with a
     * single repair-cost cell; Bukkit gives a chest inventory here.
     */
    public StandInInventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(title, new ItemStack[size], new int[1]);
    }
}

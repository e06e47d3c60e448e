// Stand-in for a Minecraft server: the plug-in of plugin.yml and one player at the console.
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
    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    private record Task(long tick, Runnable task) implements BukkitTask {
    }

    record StandInInventory(String title, ItemStack[] items, int[] repairCost) implements AnvilInventory {
        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        public ItemStack[] getContents() {
            return items.clone();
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

    /** Loads the plug-in that plugin.yml names, with its commands, and enables it. */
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

    /** The arguments are the player's permissions. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/server"), new PrintStream(System.out, true, "UTF-8"));
        StandInPlayer player = new StandInPlayer(server, args);
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine()) {
            server.console(player, in.nextLine());
        }
    }

    /** One line, as README says. */
    public void console(StandInPlayer player, String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (line.startsWith("/") ? "/" : words[0]) {
                case "/" -> {
                    PluginCommand command = commands.get(words[0].substring(1).toLowerCase());
                    if (command == null) {
                        player.sendMessage("Unknown command: " + line);
                    } else {
                        command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                    }
                }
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

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener);
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(out);
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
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

    public StandInInventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(title, new ItemStack[size], new int[1]);
    }
}

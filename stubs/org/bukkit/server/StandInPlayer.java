// Stand-in for a Minecraft server's player, with the permissions it is given.
package org.bukkit.server;

import java.util.*;
import java.util.stream.*;

import org.bukkit.entity.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.*;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final List<String> permissions;
    private final UUID uuid = UUID.randomUUID();
    private final PlayerInventory inventory;
    private InventoryView view;

    public StandInPlayer(StandInServer server, String... permissions) {
        this.server = server;
        this.permissions = List.of(permissions);
        inventory = server.createInventory(null, 36, "Inventory");
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * Exact names given at creation only; Bukkit also grants by op status and permission defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        server.out.println(message);
    }

    public InventoryView getOpenInventory() {
        return Objects.requireNonNull(view, "no inventory is open");
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        StandInServer.StandInInventory top = (StandInServer.StandInInventory) inventory;
        view = new InventoryView() {
            public Inventory getTopInventory() {
                return top;
            }

            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }

            public String getTitle() {
                return top.title();
            }
        };
        updateInventory();
        return view;
    }

    public void closeInventory() {
        InventoryView closed = view;
        view = null;
        if (closed != null) {
            server.callEvent(new InventoryCloseEvent(closed));
        }
    }

    /**
     * Prints the view as text, where Bukkit resends it to the client.
     */
    public void updateInventory() {
        if (view != null) {
            ItemStack[] items = view.getTopInventory().getContents();
            server.out.println("[" + view.getTitle() + "]" + IntStream.range(0, items.length).filter(slot -> items[slot] != null)
                    .mapToObj(slot -> " " + slot + ": " + items[slot] + ";").collect(Collectors.joining()));
        }
    }

    public void chat(String message) {
        // Fires on the calling thread, where Bukkit fires this event asynchronously.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        server.callEvent(event);
        if (!event.isCancelled()) {
            server.out.println("<Player> " + message);
        }
    }
}

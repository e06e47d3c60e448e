// Bukkit API stand-in: type, amount, display name.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        displayName = stack.displayName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        Meta meta = new Meta();
        meta.displayName = displayName;
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = ((Meta) meta).displayName;
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        // Compares only type and display name, while Bukkit also compares the rest of the item
        // meta.
        return stack != null && type == stack.type && Objects.equals(displayName, stack.displayName);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        stack.displayName = (String) map.get("display-name");
        return stack;
    }

    /**
     * Gives "DIAMOND x1" plus any name, the form the tests match; Bukkit prints ItemStack{DIAMOND
     * x 1}.
     */
    public String toString() {
        return type + " x" + amount + (displayName == null ? "" : " " + displayName);
    }

    private static class Meta implements ItemMeta {
        private String displayName;

        public void setDisplayName(String name) {
            displayName = name;
        }
    }
}

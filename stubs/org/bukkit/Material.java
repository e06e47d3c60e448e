// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    DIAMOND, DIAMOND_SWORD, GREEN_STAINED_GLASS_PANE, IRON_INGOT, STICK
}

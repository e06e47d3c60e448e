// Bukkit API stand-in: flat YAML on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Paths stay flat keys here, while Bukkit splits them at dots into nested sections.
     */
    public void set(String path, Object value) {
        values.put(path, value instanceof ItemStack item ? item.serialize() : value);
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public ItemStack getItemStack(String path) {
        return values.get(path) instanceof Map<?, ?> map ? ItemStack.deserialize((Map<String, Object>) map) : null;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
            if (loaded != null) {
                config.values.putAll(loaded);
            }
        } catch (IOException e) {
            // empty, as on a server
        }
        return config;
    }
}

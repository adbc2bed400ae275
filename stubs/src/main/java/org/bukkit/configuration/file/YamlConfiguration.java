// Stand-in for the server's class of this name.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Object values;

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        // Read failures pass silently here, while Bukkit's loader also logs them.
        try (InputStream input = new FileInputStream(file)) {
            configuration.values = new Yaml().load(input);
        } catch (IOException e) {
            // a missing file gives an empty configuration
        }
        return configuration;
    }

    public String getString(String path, String def) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? def : value.toString();
    }
}

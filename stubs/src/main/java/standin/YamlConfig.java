// Stand-in for the Paper server (stubs/): a plug-in's config.yml, read with SnakeYAML.
package standin;

import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class YamlConfig extends FileConfiguration {

    private final Map<String, Object> root;

    YamlConfig(Map<String, Object> root) {
        this.root = root;
    }

    /** The value on a dotted path such as modes.wall.max-area, or null when a part is missing. */
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = StandInServer.mapOf(value).get(key);
        }
        return value;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }
}

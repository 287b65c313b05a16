// Stand-in for the Paper server (stubs/): loads one plug-in from its plugin.yml and runs it.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Two worlds, the players who joined, and one plug-in with its commands, permissions, config and
 * listeners. Everything it prints goes to one line sink.
 */
public class StandInServer implements Server, PluginManager {

    private static StandInServer loading;

    final StandInWorld world = new StandInWorld(this);
    /** A second world, which a player reaches with tp; the console's set, fill, block and count stay in the first. */
    final StandInWorld nether = new StandInWorld(this);
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final Map<String, StandInCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final Path workDir;
    private final Consumer<String> out;
    private final Logger logger = Logger.getAnonymousLogger();
    private ClassLoader loader;
    private Path dataFolder;
    private YamlConfig config;
    private JavaPlugin plugin;

    private record RegisteredHandler(Listener listener, Method method, EventHandler info) {}

    public StandInServer(Path workDir, Consumer<String> out) {
        this.workDir = workDir;
        this.out = out;
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        this.loader = loader;
        Map<String, Object> description = readYaml(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        dataFolder = workDir.resolve("plugins").resolve(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { print("[" + name + "] " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        mapOf(description.get("commands")).forEach((command, info) ->
            commands.put(command, new StandInCommand(String.valueOf(mapOf(info).get("usage")))));
        mapOf(description.get("permissions")).forEach((node, info) ->
            permissionDefaults.put(node, mapOf(info).get("default")));

        loading = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
            .getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    public static StandInServer loading() {
        return loading;
    }

    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            // A jar with no config.yml is skipped silently, whereas Bukkit's saveDefaultConfig
            // throws for a missing resource.
            if (in != null && !Files.exists(file)) {
                Files.createDirectories(dataFolder);
                Files.copy(in, file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfig getConfig() {
        if (config == null) {
            Path file = dataFolder.resolve("config.yml");
            try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : null) {
                // The jar's config.yml is not attached as defaults, as Bukkit does, so a missing
                // key yields the caller's default.
                config = new YamlConfig(readYaml(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public StandInCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are scanned, whereas Bukkit also registers non-public handlers
        // declared on the class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /** Calls each handler of the event's type by priority, skipping ignoreCancelled ones once cancelled. */
    public void call(Object event) {
        for (RegisteredHandler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                // Handler failures propagate to the caller; Bukkit logs them and goes on to the
                // next handler.
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The plugin.yml default of a node (true, false, op or not op) for a player with that op flag; false for an unknown node. */
    boolean permissionDefault(String node, boolean op) {
        String value = String.valueOf(permissionDefaults.get(node)).toLowerCase();
        // A missing default or an unknown node is false even for an op, where Bukkit treats both
        // as op-only.
        return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
    }

    /** Runs a typed command: its executor, and the plugin.yml usage when that returns false. */
    void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        StandInCommand command = command(words[0]);
        // Unlike Bukkit, no permission check comes before the executor, and the usage is sent even
        // when plugin.yml gives none, as the text null.
        if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.usage.replace("<command>", words[0]));
        }
    }

    /** Completes a typed command; a line that ends in a space completes an empty last argument. */
    List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        StandInCommand command = command(words[0]);
        return command.completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private StandInCommand command(String label) {
        StandInCommand command = commands.get(label.toLowerCase());
        if (command == null) throw new IllegalArgumentException("unknown command: " + label);
        return command;
    }

    void print(String line) {
        out.accept(line);
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static Map<String, Object> readYaml(InputStream in) {
        Map<String, Object> map = in == null ? null : new Yaml().load(in);
        return map != null ? map : new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> mapOf(Object value) {
        return value instanceof Map<?, ?> map ? (Map<String, Object>) map : Map.of();
    }
}

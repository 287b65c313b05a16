// Stand-in for the Paper server (stubs/): its console, one line one action, read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class Console {

    private final StandInServer server;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            server.print("console: " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(StandInServer.plain(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public Console(StandInServer server) {
        this.server = server;
    }

    /** Runs the plug-in jar named by the one argument, with plugins/ under the working folder. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs/target/standin.jar PLUGIN.jar");
            System.exit(2);
        }
        StandInServer server = new StandInServer(Path.of(""), System.out::println);
        server.load(new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!console.run(line)) return;
        }
        server.disable();
    }

    /** Runs one line, printing "? " and why when it can't; false once the server has stopped. */
    public boolean run(String line) {
        String text = line.stripLeading();
        if (text.isEmpty() || text.startsWith("#")) return true;
        try {
            return act(text, text.split(" +"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (RuntimeException e) {
            server.print("? " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            return true;
        }
    }

    private boolean act(String text, String[] w) throws InterruptedException {
        switch (w[0]) {
            case "join" -> {
                // No join event is called, unlike a server join, which fires PlayerJoinEvent; quit
                // does call its event.
                StandInPlayer player = new StandInPlayer(server, arg(w, 1), w.length > 2 && w[2].equals("op"));
                server.players.put(player.name, player);
            }
            case "give" -> player(w, 1).inventory.addItem(stack(w));
            case "hold" -> player(w, 1).inventory.setItem(StandInPlayerInventory.MAIN_HAND, stack(w));
            case "offhand" -> player(w, 1).inventory.setItem(StandInPlayerInventory.OFF_HAND, stack(w));
            case "perm" -> player(w, 1).permissions.put(arg(w, 2), choice(w, 3, "true", "false"));
            case "gamemode" -> player(w, 1).gameMode = choice(w, 2, "creative", "survival") ? GameMode.CREATIVE : GameMode.SURVIVAL;
            case "sneak" -> player(w, 1).sneaking = choice(w, 2, "on", "off");
            case "tp" -> player(w, 1).location = new Location(w.length > 5 && choice(w, 5, "nether", "world") ? server.nether : server.world,
                decimal(w, 2), decimal(w, 3), decimal(w, 4));
            case "tab" -> server.print("tab: " + String.join(", ",
                server.complete(player(w, 1), text.substring(text.indexOf('/') + 1))));
            case "rightclick" -> {
                boolean air = arg(w, 2).equals("air");
                server.call(new PlayerInteractEvent(player(w, 1), air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
                    air ? null : block(player(w, 1).getWorld(), w, 2), EquipmentSlot.HAND));
            }
            case "place" -> place(player(w, 1), block(player(w, 1).getWorld(), w, 2));
            case "click" -> {
                StandInPlayer player = player(w, 1);
                StandInInventory.View view = player.openView;
                if (view == null) throw new IllegalArgumentException(player.name + " has no open view");
                int slot = integer(w, 2);
                InventoryClickEvent event = new InventoryClickEvent(view, player, slot, choice(w, 3, "left", "right"));
                // Left and right clicks both clear the whole stack, and nothing goes to a cursor;
                // on the server a right click takes half the stack onto the cursor.
                server.call(event);
                // A click that no handler cancels picks up the item in that slot of the view.
                if (!event.isCancelled() && slot >= 0 && slot < view.top().slots.length) view.top().setItem(slot, null);
            }
            case "menu" -> menu(player(w, 1));
            case "set" -> block(server.world, w, 1).setType(material(w, 4), false);
            case "fill" -> box(w, true);
            case "block" -> server.print("block " + integer(w, 1) + " " + integer(w, 2) + " " + integer(w, 3) + ": "
                + block(server.world, w, 1).getType());
            case "count" -> server.print("count: " + box(w, false));
            case "inv" -> server.print("inv: " + Arrays.stream(player(w, 1).inventory.slots)
                .filter(item -> !StandInInventory.isEmpty(item))
                .map(item -> item.getType() + " x" + item.getAmount())
                .collect(Collectors.joining(", ")));
            case "wait" -> Thread.sleep(integer(w, 1));
            case "quit" -> {
                StandInPlayer player = player(w, 1);
                server.call(new PlayerQuitEvent(player));
                server.players.remove(player.name);
            }
            case "stop" -> {
                server.disable();
                return false;
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + text);
                server.dispatch(w[0].equals("console") ? console : player(w, 0), text.substring(text.indexOf('/') + 1).strip());
            }
        }
        return true;
    }

    /** The held block is set and one held item used in survival; a cancelled placement is put back. */
    private void place(StandInPlayer player, Block block) {
        ItemStack held = player.inventory.getItemInMainHand();
        if (held.getType() == Material.AIR || !held.getType().isBlock()) {
            throw new IllegalArgumentException(player.name + " holds no block");
        }
        boolean survival = player.gameMode == GameMode.SURVIVAL;
        BlockData old = block.getBlockData();
        block.setType(held.getType(), true);
        if (survival) held.setAmount(held.getAmount() - 1);
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        server.call(event);
        if (event.isCancelled()) {
            block.setBlockData(old, true);
            if (survival) held.setAmount(held.getAmount() + 1);
        }
    }

    private void menu(StandInPlayer player) {
        if (player.openView == null) {
            server.print("menu: none");
            return;
        }
        StandInInventory top = player.openView.top();
        server.print("menu: " + StandInServer.plain(top.title));
        for (int slot = 0; slot < top.slots.length; slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) continue;
            StandInMeta meta = (StandInMeta) item.getItemMeta();
            StringBuilder line = new StringBuilder(slot + " " + item.getType());
            if (meta.name != null) line.append(' ').append(StandInServer.plain(meta.name));
            meta.lore.forEach(lore -> line.append(" | ").append(StandInServer.plain(lore)));
            server.print(line.toString());
        }
    }

    /** Fills the box of w[1..6] with the material of w[7], or counts the blocks of it there. */
    private int box(String[] w, boolean fill) {
        int x1 = integer(w, 1), y1 = integer(w, 2), z1 = integer(w, 3);
        int x2 = integer(w, 4), y2 = integer(w, 5), z2 = integer(w, 6);
        Material material = material(w, 7);
        int count = 0;
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    Block block = server.world.getBlockAt(x, y, z);
                    if (fill) block.setType(material, false);
                    else if (block.getType() == material) count++;
                }
            }
        }
        return count;
    }

    private static String arg(String[] w, int i) {
        if (i >= w.length) throw new IllegalArgumentException("missing argument " + i + " of " + w[0]);
        return w[i];
    }

    private StandInPlayer player(String[] w, int i) {
        StandInPlayer player = server.players.get(arg(w, i));
        if (player == null) throw new IllegalArgumentException("no player " + w[i]);
        return player;
    }

    private Block block(World world, String[] w, int i) {
        return world.getBlockAt(integer(w, i), integer(w, i + 1), integer(w, i + 2));
    }

    /** The stack of give, hold and offhand: MATERIAL [AMOUNT], one by default. */
    private static ItemStack stack(String[] w) {
        return new ItemStack(material(w, 2), w.length > 3 ? integer(w, 3) : 1);
    }

    private static Material material(String[] w, int i) {
        String name = arg(w, i);
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("no material " + name);
        }
    }

    private static int integer(String[] w, int i) {
        String number = arg(w, i);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a whole number: " + number);
        }
    }

    private static double decimal(String[] w, int i) {
        String number = arg(w, i);
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + number);
        }
    }

    private static boolean choice(String[] w, int i, String yes, String no) {
        if (arg(w, i).equalsIgnoreCase(yes) || w[i].equalsIgnoreCase(no)) return w[i].equalsIgnoreCase(yes);
        throw new IllegalArgumentException("expected " + yes + " or " + no + ": " + w[i]);
    }
}

/*
 * Stand-in for the game server (the host, which is not rebuilt here). It loads the plug-in that the
 * plugin.yml on the class path names, enables it, and reads what players and the console do from
 * standard input, one action a line; see the README.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private record Task(long due, int id, Runnable task) {
    }

    private final File folder;
    private final File userCache;
    private final Map<UUID, Gamer> known = new HashMap<>();
    private final Map<String, Gamer> online = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final PriorityQueue<Task> tasks =
            new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingInt(Task::id));
    private final Console console = new Console();
    private JavaPlugin plugin;
    private int lastTaskId;

    /** A server whose folder holds plugins/ and the names of the players it has seen. */
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        userCache = new File(folder, "usercache.txt");
        if (userCache.exists()) {
            for (String name : Files.readAllLines(userCache.toPath())) {
                Gamer gamer = new Gamer(name);
                known.put(gamer.id, gamer);
            }
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // the end of input, as below
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            server.runDueTasks();
            long wait = server.tasks.isEmpty() ? Long.MAX_VALUE : server.tasks.peek().due - System.currentTimeMillis();
            String line = lines.poll(Math.max(wait, 0), TimeUnit.MILLISECONDS);
            if (line != null && !server.handle(line)) {
                return;
            }
        }
    }

    /** Creates the class that plugin.yml names as main, gives it its commands, and enables it. */
    public void start() throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        List<String> names = commands.keySet().stream().map(String::valueOf).toList();
        plugin.load(this, (String) description.get("name"), names, new File(folder, "plugins"));
        plugin.onEnable();
    }

    /** Runs one input line after any task that is due; false once the server has stopped. */
    public boolean handle(String line) {
        runDueTasks();
        String[] words = line.trim().split("\\s+");
        Gamer gamer = words.length > 1 ? online.get(words[1]) : null;
        try {
            if (words[0].equals("stop")) {
                stop();
                return false;
            } else if (words[0].startsWith("/")) {
                dispatch(console, words);
            } else if (words[0].equals("join") && words.length == 2) {
                join(words[1]);
            } else if (words[0].equals("quit") && gamer != null) {
                fire(new PlayerQuitEvent(gamer));
                online.remove(gamer.name);
            } else if (words[0].equals("tp") && gamer != null && (words.length == 5 || words.length == 6)) {
                String world = words.length == 6 ? words[5] : "world";
                gamer.location = new Location(() -> world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            } else if (words[0].equals("op") && gamer != null) {
                gamer.op = true;
            } else if (words.length > 1 && words[1].startsWith("/") && online.containsKey(words[0])) {
                dispatch(online.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
            } else if (!words[0].isEmpty()) {
                System.out.println("Unknown player or action: " + line.trim());
            }
        } catch (NumberFormatException e) {
            System.out.println("Not a number: " + e.getMessage());
        }
        return true;
    }

    public void runDueTasks() {
        while (!tasks.isEmpty() && tasks.peek().due <= System.currentTimeMillis()) {
            tasks.poll().task.run();
        }
    }

    private void join(String name) {
        if (online.containsKey(name)) {
            System.out.println(name + " is already online");
            return;
        }
        Gamer gamer = new Gamer(name);
        if (known.putIfAbsent(gamer.id, gamer) == null) {
            try {
                Files.writeString(userCache.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.out.println("Could not remember " + name + ": " + e);
            }
        }
        online.put(name, gamer);
        fire(new PlayerJoinEvent(gamer));
    }

    /** Players leave as the server shuts down, then the plug-in is disabled. */
    private void stop() {
        for (Gamer gamer : new ArrayList<>(online.values())) {
            fire(new PlayerQuitEvent(gamer));
            online.remove(gamer.name);
        }
        plugin.onDisable();
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            System.out.println("Unknown command: /" + label);
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void fire(PlayerEvent event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Event handler " + method + " failed", e);
                }
            }
        }
    }

    /** Each line of the text as [NAME] line, colour codes stripped. */
    private static void print(String name, String text) {
        for (String line : text.replaceAll("\u00A7.", "").split("\n", -1)) {
            System.out.println("[" + name + "] " + line);
        }
    }

    @Override
    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup; the real server's getPlayer(String) also falls back to a
        // case-insensitive match on the start of an online player's name, so a shortened name that
        // finds a player there gives null here.
        return online.get(name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return known.getOrDefault(id, new Gamer(null, id));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
        // Only queues the task: it runs when runDueTasks is next called, that is, before the next
        // handled line or in the loop of main, not on its own at the due time as on the real
        // server's tick loop; ids count up from 1 and no call fails.
        tasks.add(new Task(System.currentTimeMillis() + delay * 50, ++lastTaskId, task));
        return lastTaskId;
    }

    private static final class Console implements CommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    /** A player: the same name has the same UUID in every run. */
    private static final class Gamer implements Player {
        private static final World WORLD = () -> "world";
        private final String name;
        private final UUID id;
        private Location location = new Location(WORLD, 0, 64, 0);
        private boolean op;

        Gamer(String name) {
            this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        }

        Gamer(String name, UUID id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        /** An operator holds every permission; other players hold none. */
        @Override
        public boolean hasPermission(String permission) {
            return op;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        /** Components as their plain text, each clickable part followed by the command it runs. */
        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) {
                    StringBuilder text = new StringBuilder();
                    for (BaseComponent component : components) {
                        text.append(component.toPlainText());
                        if (component.getClickEvent() != null) {
                            text.append(" (click: ").append(component.getClickEvent().getValue()).append(")");
                        }
                    }
                    print(name, text.toString());
                }
            };
        }
    }
}

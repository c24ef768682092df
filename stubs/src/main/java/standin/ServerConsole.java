// Stand-in for the game server: loads the plug-in jar from mods/ by its manifest, keeps one world,
// the online players, events and commands, and takes typed lines in place of players' actions.
// Every line is followed by the world's queued tasks and one tick of its systems.
package standin;

import com.hypixel.hytale.common.plugin.PluginManifest;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.suggestion.SuggestionResult;
import com.hypixel.hytale.server.core.cosmetics.CosmeticsModule;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.CameraManager;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.event.events.player.AddPlayerToWorldEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSkinComponent;
import com.hypixel.hytale.server.core.modules.i18n.I18nModule;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Loads one plug-in from a jar or folder, then drives it from typed lines in place of a networked
 * server: join and leave build or remove player entities and fire events, "as" picks whose actions
 * follow, and slash lines or suggest go to the registered commands. Listeners are matched by the
 * event's exact class only, and every player joins with the default group plus any groups typed
 * after the name.
 */
public final class ServerConsole {

    private static final String DEFAULT_GROUP = "hytale:Adventurer";
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static Consumer<String> output = System.out::println;
    private static ServerConsole current;

    private final World world = new World();
    private final Map<String, PlayerRef> players = new LinkedHashMap<>();
    private final Map<UUID, Set<String>> groups = new HashMap<>();
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();
    private final List<AbstractCommand> commands = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public UUID getUuid() {
            return new UUID(0, 0);
        }

        @Override
        public void sendMessage(Message message) {
            print("[console] chat " + message);
        }
    };
    private JavaPlugin plugin;
    private Path assets;
    private PlayerRef sender;

    public ServerConsole(Consumer<String> output) {
        ServerConsole.output = output;
        current = this;
    }

    public static void print(String line) {
        output.accept(line);
    }

    public static ServerConsole current() {
        return current;
    }

    public static void main(String[] args) throws Exception {
        ServerConsole server = new ServerConsole(System.out::println);
        Path jar;
        try (Stream<Path> mods = Files.list(Path.of("mods"))) {
            jar = mods.filter(path -> path.toString().endsWith(".jar")).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No plug-in jar in mods/"));
        }
        server.load(jar);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.line(line)) {
            // each line is handled in line()
        }
        server.stop();
    }

    /**
     * Loads a plug-in jar, or a folder laid out like one: its manifest's Main class is built with
     * the init data, then set up and started.
     */
    public void load(Path source) throws Exception {
        Path root = Files.isDirectory(source) ? source : FileSystems.newFileSystem(source).getPath("/");
        PluginManifest manifest = PluginManifest.read(root.resolve("manifest.json"));
        assets = manifest.includesAssetPack() ? root.resolve("Common/UI/Custom") : null;
        I18nModule.get().load(root.resolve("Server/Languages"));
        ClassLoader loader = new URLClassLoader(new URL[]{source.toUri().toURL()}, getClass().getClassLoader());
        plugin = (JavaPlugin) loader.loadClass(manifest.getMain()).getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(manifest, this));
        plugin.load();
        world.tick(0f);
    }

    public void stop() {
        if (plugin != null) {
            plugin.unload();
            plugin = null;
        }
    }

    public World getWorld() {
        return world;
    }

    /**
     * A view of the plug-in's asset pack, such as "Pages/OutfitBrowser.ui"; null when missing.
     */
    public String readView(String path) {
        try {
            Path view = assets == null ? null : assets.resolve(path);
            return view == null || !Files.isRegularFile(view) ? null : Files.readString(view);
        } catch (IOException e) {
            return null;
        }
    }

    public <E> void registerGlobal(Class<E> type, Consumer<E> listener) {
        listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(event -> listener.accept(type.cast(event)));
    }

    public void registerCommand(AbstractCommand command) {
        commands.add(command);
    }

    private void fire(Object event) {
        listeners.getOrDefault(event.getClass(), List.of()).forEach(listener -> listener.accept(event));
    }

    /**
     * The online player of that name, or an offline one whose reference is null.
     */
    public PlayerRef findPlayer(String name) {
        PlayerRef online = players.get(name.toLowerCase());
        // A name that is not online still gets a player, with the same name-derived UUID a later
        // join would use, but with a null reference.
        return online != null ? online : new PlayerRef(name, uuidOf(name), null);
    }

    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("player:" + name.toLowerCase()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Handles one typed line; false once the line is "stop".
     */
    public boolean line(String line) {
        String text = line.strip();
        String[] words = text.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "stop" -> {
                    return false;
                }
                case "join" -> join(rest.split("\\s+"));
                case "leave" -> leave(rest);
                case "as" -> sender = rest.equals("console") ? null : online(rest);
                // A trailing space is kept so that suggest offers values for the next, still
                // empty, argument rather than completing the last word.
                case "suggest" -> suggest(line.endsWith(" ") ? rest + " " : rest);
                case "skin" -> print("[" + name() + "] skin " + component(PlayerSkinComponent.getComponentType())
                        .map(skin -> skin.getPlayerSkin().toString()).orElse("none"));
                case "click" -> pages().click(rest, senderRef(), store());
                case "type" -> {
                    String[] field = rest.split("\\s+", 2);
                    pages().type(field[0], field.length > 1 ? field[1] : "");
                }
                case "dismiss" -> pages().dismiss(senderRef(), store());
                case "use" -> use(rest);
                default -> {
                    if (text.startsWith("/")) {
                        command(text.substring(1));
                    } else {
                        print("[ERROR] Unknown line. Lines: join NAME [GROUP...], leave NAME, as NAME|console, "
                                + "/command, suggest /command, click SELECTOR, type SELECTOR TEXT, dismiss, "
                                + "use ID, skin, stop");
                    }
                }
            }
        } catch (RuntimeException e) {
            print("[ERROR] " + e);
        }
        // Unlike a running server, the world only advances when a line arrives: one tick of 1/30
        // second after each line, including blank, unknown and failed ones.
        world.tick(1f / 30f);
        return true;
    }

    private void join(String[] args) {
        String name = args[0];
        if (name.isEmpty() || players.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException("Cannot join as '" + name + "'");
        }
        UUID uuid = uuidOf(name);
        PlayerRef playerRef = new PlayerRef(name, uuid, "en-US");
        Holder<EntityStore> holder = new Holder<>();
        holder.putComponent(PlayerRef.getComponentType(), playerRef);
        holder.putComponent(Player.getComponentType(), new Player(playerRef));
        holder.putComponent(CameraManager.getComponentType(), new CameraManager());
        holder.putComponent(PlayerSkinComponent.getComponentType(), new PlayerSkinComponent(
                CosmeticsModule.get().generateRandomSkin(new Random(uuid.getMostSignificantBits()))));
        Set<String> playerGroups = new LinkedHashSet<>(List.of(DEFAULT_GROUP));
        playerGroups.addAll(List.of(args).subList(1, args.length));
        groups.put(uuid, playerGroups);
        fire(new AddPlayerToWorldEvent(holder));
        playerRef.setReference(store().addEntity(holder));
        players.put(name.toLowerCase(), playerRef);
        sender = playerRef;
        print("[server] " + name + " joined " + playerGroups);
    }

    private void leave(String name) {
        PlayerRef playerRef = online(name);
        fire(new PlayerDisconnectEvent(playerRef));
        store().removeEntity(playerRef.getReference());
        playerRef.setReference(null);
        players.remove(name.toLowerCase());
        if (sender == playerRef) {
            sender = null;
        }
        print("[server] " + playerRef.getUsername() + " left");
    }

    private PlayerRef online(String name) {
        PlayerRef playerRef = players.get(name.toLowerCase());
        if (playerRef == null) {
            throw new IllegalArgumentException("No online player " + name);
        }
        return playerRef;
    }

    private void command(String line) {
        List<String> args = tokens(line);
        Optional<AbstractCommand> command = find(args);
        CommandContext ctx = context();
        if (command.isEmpty()) {
            ctx.sendMessage(Message.raw("Unknown command: /" + line).color("#FF5555"));
            return;
        }
        command.get().execute(ctx, "/" + command.get().getName(), args.subList(1, args.size()));
    }

    private void suggest(String line) {
        List<String> args = new ArrayList<>(tokens(line.startsWith("/") ? line.substring(1) : line));
        if (line.endsWith(" ")) {
            args.add("");
        }
        SuggestionResult result = new SuggestionResult();
        find(args).ifPresent(command -> command.suggest(context(), args.subList(1, args.size()), result));
        print("[" + name() + "] suggestions " + result.getSuggestions());
    }

    /**
     * The command named by the first word, by name or alias.
     */
    private Optional<AbstractCommand> find(List<String> args) {
        return args.isEmpty() ? Optional.empty()
                : commands.stream().filter(candidate -> candidate.matches(args.getFirst())).findFirst();
    }

    private void use(String id) {
        Interaction interaction = Interaction.CODEC.decode(id, Map.of());
        if (interaction == null) {
            throw new IllegalArgumentException("No interaction registered as " + id);
        }
        interaction.use(new InteractionContext(senderRef()));
    }

    private static List<String> tokens(String line) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(line);
        while (matcher.find()) {
            tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return tokens;
    }

    private CommandContext context() {
        return sender == null
                ? new CommandContext(console, null, null)
                : new CommandContext(sender, sender.getReference(), groups.get(sender.getUuid()));
    }

    private String name() {
        return sender == null ? "console" : sender.getUsername();
    }

    private Store<EntityStore> store() {
        return world.getEntityStore().getStore();
    }

    private Ref<EntityStore> senderRef() {
        if (sender == null) {
            throw new IllegalStateException("The console has no entity; pick a player with 'as NAME'");
        }
        return sender.getReference();
    }

    private <T extends Component<EntityStore>> Optional<T> component(ComponentType<EntityStore, T> type) {
        return Optional.ofNullable(store().getComponent(senderRef(), type));
    }

    private PageManager pages() {
        return component(Player.getComponentType()).orElseThrow().getPageManager();
    }
}

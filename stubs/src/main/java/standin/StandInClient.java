// The stand-in Minecraft client. It starts a mod as the named loader (fabric, neoforge, forge) does, from the
// mod's metadata and annotations, puts the player in a world, runs the client loop in real time at 20 ticks a
// second (tasks, one typed line, the tick's events, a frame), and reads lines from standard input:
//   /command, fps N, wait S, key KEY, bind MAPPING KEY, mods, screen, click TEXT [FRACTION], scroll N, hud, quit
// Usage: StandInClient fabric|neoforge|forge [game folder]
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class StandInClient {
    private static final long TICK_NANOS = 50_000_000L;
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private final Minecraft minecraft;
    private final PrintStream out;
    private CommandDispatcher<Object> dispatcher;
    private Object commandSource;
    private Runnable tickEvents;
    private Consumer<GuiGraphics> hud;
    private Supplier<Screen> configScreen;
    private long nextTickAt = System.nanoTime();

    private StandInClient(PrintStream out) {
        this.out = out;
        this.minecraft = new Minecraft(out);
        // The frame rate stays a fixed number, 60 until an fps line sets another, where Minecraft
        // counts the frames drawn each second.
        minecraft.setFps(60);
        Language.getInstance().load(classLoader(), "minecraft");
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: StandInClient fabric|neoforge|forge [game folder]");
            System.exit(2);
        }
        StandInClient client = start(args[0], Path.of(args.length > 1 ? args[1] : "run"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // standard input closed: the client quits
            }
            lines.add("quit");
        }, "stand-in input");
        reader.setDaemon(true);
        reader.start();
        while (client.tick(lines.poll())) {
            // one tick, at 20 a second
        }
    }

    public static StandInClient start(String loader, Path gameDir, PrintStream out) throws Exception {
        StandInClient client = new StandInClient(out);
        switch (loader) {
            case "fabric" -> client.startFabric(gameDir);
            case "neoforge" -> client.startNeoForge(gameDir);
            case "forge" -> client.startForge(gameDir);
            default -> throw new IllegalArgumentException("Unknown loader " + loader + ": use fabric, neoforge or forge");
        }
        client.minecraft.joinWorld(new LocalPlayer(out), new ClientLevel());
        return client;
    }

    /** Runs one tick: the queued tasks, the typed line (if any), the tick's events, then a frame. */
    public boolean tick(String line) throws InterruptedException {
        long wait = nextTickAt - System.nanoTime();
        if (wait > 0) {
            Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        nextTickAt = Math.max(nextTickAt, System.nanoTime()) + TICK_NANOS;
        minecraft.runTasks();
        boolean running = line == null || handle(line.trim());
        tickEvents.run();
        // One frame follows each tick, with the mouse at -1,-1 and a partial tick of 0; Minecraft
        // draws frames apart from its ticks, at the frame rate.
        GuiGraphics frame = new GuiGraphics();
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().m_88315_(frame, -1, -1, 0.0F);
        }
        hud.accept(frame);
        return running;
    }

    private void startFabric(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject metadata;
        try (InputStream in = resource("fabric.mod.json").openStream()) {
            metadata = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Language.getInstance().load(classLoader(), metadata.get("id").getAsString());
        // Only client entrypoints run; Fabric Loader runs the main entrypoints of every mod before
        // them.
        for (JsonElement entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) construct(Class.forName(entrypoint.getAsString(), true, classLoader()))).onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
        // The registry access is null here, where Fabric API passes the client's.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        useCommands(commands, new FabricClientCommandSource());
        // Only END_CLIENT_TICK fires; Fabric API also fires START_CLIENT_TICK at the start of each
        // tick.
        tickEvents = () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        // Each element gets a null tick counter, where Fabric API passes the frame's.
        hud = graphics -> HudElementRegistry.elements().forEach(element -> element.render(graphics, null));
    }

    private void startNeoForge(Path gameDir) throws Exception {
        net.neoforged.fml.loading.FMLPaths.loadAbsolutePaths(gameDir);
        URL metadata = resource("META-INF/neoforge.mods.toml");
        String modId = modId(metadata);
        Language.getInstance().load(classLoader(), modId);
        List<Class<?>> classes = classesBeside(metadata);
        ModContainer container = new ModContainer();
        EventBus modBus = new EventBus();
        EventBus gameBus = (EventBus) NeoForge.EVENT_BUS;
        List<Class<?>> modClasses = classes.stream()
                .filter(type -> type.isAnnotationPresent(net.neoforged.fml.common.Mod.class))
                .filter(type -> type.getAnnotation(net.neoforged.fml.common.Mod.class).value().equals(modId))
                .filter(type -> List.of(type.getAnnotation(net.neoforged.fml.common.Mod.class).dist()).contains(Dist.CLIENT))
                .sorted(Comparator.comparingInt(type -> type.getAnnotation(net.neoforged.fml.common.Mod.class).dist().length == 1 ? 1 : 0))
                .toList();
        for (Class<?> modClass : modClasses) {
            construct(modClass, container);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !List.of(subscriber.value()).contains(Dist.CLIENT)) {
                continue;
            }
            for (Method method : type.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                    Class<?> eventType = method.getParameterTypes()[0];
                    EventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : gameBus;
                    bus.register(eventType, event -> invoke(method, event));
                }
            }
        }
        modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent(minecraft.options.keyMappings));
        RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent());
        useCommands(gameBus.post(new net.neoforged.neoforge.client.event.RegisterClientCommandsEvent(new CommandDispatcher<>())).getDispatcher(),
                new CommandSourceStack());
        tickEvents = () -> {
            // Pre and Post follow each other with nothing between them; NeoForge runs the client's
            // tick between the two.
            gameBus.post(new ClientTickEvent.Pre());
            gameBus.post(new ClientTickEvent.Post());
        };
        // Layers get a null delta tracker, where NeoForge passes the frame's.
        hud = graphics -> layers.layers().forEach(layer -> layer.render(graphics, null));
        configScreen = container.getCustomExtension(IConfigScreenFactory.class)
                .<Supplier<Screen>>map(factory -> () -> factory.createScreen(minecraft, minecraft.gui.screen()))
                .orElse(null);
    }

    private void startForge(Path gameDir) throws Exception {
        net.minecraftforge.fml.loading.FMLPaths.loadAbsolutePaths(gameDir);
        URL metadata = resource("META-INF/mods.toml");
        String modId = modId(metadata);
        Language.getInstance().load(classLoader(), modId);
        EventBus modBus = new EventBus();
        EventBus gameBus = (EventBus) MinecraftForge.EVENT_BUS;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        ModLoadingContext.setActive(context);
        for (Class<?> type : classesBeside(metadata)) {
            net.minecraftforge.fml.common.Mod mod = type.getAnnotation(net.minecraftforge.fml.common.Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                construct(type);
            }
        }
        modBus.post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent(minecraft.options.keyMappings));
        RegisterGuiOverlaysEvent overlays = modBus.post(new RegisterGuiOverlaysEvent());
        useCommands(gameBus.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(new CommandDispatcher<>())).getDispatcher(),
                new CommandSourceStack());
        tickEvents = () -> {
            // START and END follow each other with nothing between them; Forge runs the client's
            // tick between the two.
            gameBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            gameBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        };
        // Each overlay gets a new ForgeGui and a partial tick of 0, where Forge passes its own HUD
        // and the frame's partial tick.
        hud = graphics -> overlays.overlays().forEach(overlay -> overlay.render(new ForgeGui(), graphics, 0.0F, Gui.WIDTH, Gui.HEIGHT));
        configScreen = context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .<Supplier<Screen>>map(factory -> () -> factory.screenFunction().apply(minecraft, minecraft.gui.screen()))
                .orElse(null);
    }

    private boolean handle(String line) throws InterruptedException {
        if (line.startsWith("/")) {
            runCommand(line.substring(1));
            return true;
        }
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.gui.screen();
        try {
            switch (words[0]) {
                case "" -> { }
                case "quit" -> {
                    return false;
                }
                case "fps" -> minecraft.setFps(Integer.parseInt(rest));
                case "wait" -> {
                    for (long ticks = Math.round(Double.parseDouble(rest) * 20); ticks > 0; ticks--) {
                        tick(null);
                    }
                }
                case "key" -> pressKey(InputConstants.keyCode(rest));
                case "bind" -> bind(rest.split(" +"));
                case "mods" -> {
                    if (configScreen == null) {
                        out.println("[client] No config screen is registered (Fabric has no mod list)");
                    } else {
                        minecraft.gui.setScreen(configScreen.get());
                    }
                }
                case "hud" -> printHud();
                case "screen" -> printScreen(screen);
                case "click" -> click(screen, rest);
                case "scroll" -> {
                    if (screen != null) {
                        screen.m_6050_(screen.width / 2.0D, screen.height / 2.0D, Double.parseDouble(rest));
                    }
                }
                default -> out.println("[client] Unknown line: " + line);
            }
        } catch (NumberFormatException exception) {
            out.println("[client] Not a number: " + rest);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private <S> void useCommands(CommandDispatcher<S> commands, S source) {
        this.dispatcher = (CommandDispatcher<Object>) commands;
        this.commandSource = source;
    }

    private void runCommand(String command) {
        try {
            dispatcher.execute(command, commandSource);
        } catch (CommandSyntaxException exception) {
            minecraft.player.sendSystemMessage(Component.literal(exception.getMessage()));
        }
    }

    private void pressKey(int key) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKey() == key) {
                mapping.click();
            }
        }
    }

    private void bind(String[] nameAndKey) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (nameAndKey.length == 2 && mapping.getName().equals(nameAndKey[0])) {
                mapping.setKey(InputConstants.keyCode(nameAndKey[1]));
                out.println("[client] " + mapping.getName() + " is bound to " + mapping.getTranslatedKeyMessage().getString());
                return;
            }
        }
        out.println("[client] No key mapping " + String.join(" ", nameAndKey));
    }

    private List<Drawn> render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0.0F);
        return graphics.drawn();
    }

    private void printScreen(Screen screen) {
        if (screen == null) {
            out.println("[screen] none");
            return;
        }
        out.println("[screen] " + screen.getTitle().getString());
        for (Drawn drawn : render(screen)) {
            out.println((drawn.widget() == null ? "[text] " : "[widget] ") + drawn.text());
        }
    }

    private void click(Screen screen, String target) {
        String text = target;
        double fraction = 0.5D;
        int space = target.lastIndexOf(' ');
        if (space > 0 && target.substring(space + 1).matches("[0-9.]+")) {
            text = target.substring(0, space);
            fraction = Double.parseDouble(target.substring(space + 1));
        }
        for (Drawn drawn : screen == null ? List.<Drawn>of() : render(screen)) {
            AbstractWidget widget = drawn.widget();
            if (widget != null && drawn.text().startsWith(text)) {
                screen.m_6375_(widget.getX() + fraction * widget.getWidth(), widget.getY() + widget.getHeight() / 2.0D, 0);
                return;
            }
        }
        out.println("[client] No visible widget: " + text);
    }

    private void printHud() {
        GuiGraphics graphics = new GuiGraphics();
        hud.accept(graphics);
        if (graphics.drawn().isEmpty()) {
            out.println("[hud] nothing drawn");
        }
        for (Drawn drawn : graphics.drawn()) {
            out.printf("[hud] %s #%06X%n", drawn.text(), drawn.color() & 0xFFFFFF);
        }
    }

    private static ClassLoader classLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    private static URL resource(String name) {
        // Takes only the first match on the classpath, so one mod is started, where the loaders
        // start every mod they find.
        URL url = classLoader().getResource(name);
        if (url == null) {
            throw new IllegalStateException("No mod found: " + name + " is not on the classpath");
        }
        return url;
    }

    private static String modId(URL metadata) throws IOException {
        try (InputStream in = metadata.openStream()) {
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) {
                throw new IOException("No modId in " + metadata);
            }
            return matcher.group(1);
        }
    }

    /** The classes of the folder or jar that holds the metadata file (META-INF/...). */
    private static List<Class<?>> classesBeside(URL metadata) throws Exception {
        List<String> files = new ArrayList<>();
        if (metadata.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) metadata.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(JarEntry::getName).forEach(files::add);
            }
        } else {
            Path root = Path.of(metadata.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.map(path -> root.relativize(path).toString().replace('\\', '/')).forEach(files::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : files) {
            if (file.endsWith(".class") && !file.endsWith("-info.class")) {
                classes.add(Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, classLoader()));
            }
        }
        return classes;
    }

    private static Object construct(Class<?> type, Object... available) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> Arrays.stream(available).filter(parameter::isInstance).findFirst().orElseThrow())
                .toArray();
        return constructor.newInstance(arguments);
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Listener " + method + " failed", exception);
        }
    }
}

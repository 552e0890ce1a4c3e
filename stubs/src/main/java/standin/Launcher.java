// Stand-in host: loads the mod as NeoForge does, then plays one felling from the server to a client.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.example.examplemod.TreeFallHandler;
import com.example.examplemod.TreeFallPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.joml.Vector3f;

public class Launcher {
    public static final Vec3 CAMERA = new Vec3(8.5, 66, 16.5);

    public final ModContainer mod;
    private final Path gameDir;
    private final String userName;
    public ServerLevel server;
    public ClientLevel client;
    public ServerPlayer player;

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        new Launcher(Path.of(options.getOrDefault("--gameDir", ".")), options.getOrDefault("--username", "Dev")).play();
    }

    /**
     * Loads the mod of META-INF/neoforge.mods.toml in the client: constructs its @Mod classes, joins
     * its @EventBusSubscriber classes, registers its payloads, loads its config and posts the setup
     * events, then starts the server.
     */
    public Launcher(Path gameDir, String userName) throws Exception {
        this.gameDir = gameDir;
        this.userName = userName;
        new Minecraft(userName, null);
        URL toml = Launcher.class.getResource("/META-INF/neoforge.mods.toml");
        // Only the first [[mods]] entry is loaded, while FML loads every mod the file lists.
        Config modInfo = new TomlParser().parse(toml).<List<Config>>get("mods").get(0);
        mod = new ModContainer(modInfo.get("modId"), BusBuilder.builder().markerType(IModBusEvent.class).build());
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod entry = c.getAnnotation(Mod.class);
            if (entry != null && entry.value().equals(mod.getModId()) && List.of(entry.dist()).contains(Dist.CLIENT)) {
                construct(c);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(mod.getModId()) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                subscribe(c);
            }
        }
        mod.getEventBus().post(new RegisterPayloadHandlersEvent());
        loadConfigs();
        mod.getEventBus().post(new FMLCommonSetupEvent());
        mod.getEventBus().post(new FMLClientSetupEvent());
        // The game posts this with its server as a server starts; here it comes before any world
        // exists.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    // The constructor's parameters are handed in by type.
    private void construct(Class<?> modClass) throws Exception {
        Map<Class<?>, Object> given = Map.of(IEventBus.class, mod.getEventBus(), ModContainer.class, mod, Dist.class, Dist.CLIENT);
        Constructor<?> constructor = modClass.getConstructors()[0];
        // A parameter of any other type gets null here, while FML refuses to construct the mod.
        constructor.newInstance(Stream.of(constructor.getParameterTypes()).map(given::get).toArray());
    }

    // Mod-bus events go to the mod's bus, the rest to the game bus.
    private void subscribe(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
                method.setAccessible(true);
                (IModBusEvent.class.isAssignableFrom(type) ? mod.getEventBus() : NeoForge.EVENT_BUS).addListener(type, event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    /** Loads the mod's configs from config/<modid>-<type>.toml under the game directory. */
    public void loadConfigs() throws IOException {
        for (var config : mod.configs.entrySet()) {
            String name = mod.getModId() + "-" + config.getKey().name().toLowerCase(Locale.ROOT) + ".toml";
            config.getValue().load(gameDir.resolve("config").resolve(name));
        }
    }

    /** A fresh world, with a survival player south of (8, 64, 8) facing north and a client watching from there. */
    public void newWorld() {
        server = new ServerLevel();
        client = new ClientLevel(server);
        BlockPos at = new BlockPos(8, 64, 16);
        player = new ServerPlayer(server, at, Direction.NORTH);
        server.clients.add(new Player(client, at, Direction.NORTH));
        new Minecraft(userName, client);
    }

    /** Grows a natural tree: a trunk under a canopy whose leaves get DISTANCE as the game sets it. */
    public static void growTree(Level level, BlockPos base, Block log, int height) {
        for (int y = 0; y < height; y++) {
            level.setBlock(base.above(y), log.defaultBlockState());
        }
        for (int y = height - 2; y <= height; y++) {
            int r = y < height ? 2 : 1;
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = new BlockPos(base.getX() + x, base.getY() + y, base.getZ() + z);
                    if (level.getBlockState(pos).isAir()) {
                        level.setBlock(pos, Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.DISTANCE, 7));
                    }
                }
            }
        }
        // A natural leaf is 1 beside a log, else one more than its nearest face-adjacent leaf, at most 7.
        for (boolean changed = true; changed; ) {
            changed = false;
            for (var block : new ArrayList<>(level.blocks.entrySet())) {
                BlockState state = block.getValue();
                if (state.getBlock() instanceof LeavesBlock && !state.getValue(LeavesBlock.PERSISTENT)) {
                    int distance = 7;
                    for (Direction dir : Direction.values()) {
                        BlockState next = level.getBlockState(block.getKey().relative(dir));
                        if (next.is(BlockTags.LOGS)) {
                            distance = 1;
                        } else if (next.getBlock() instanceof LeavesBlock) {
                            distance = Math.min(distance, next.getValue(LeavesBlock.DISTANCE) + 1);
                        }
                    }
                    if (distance != state.getValue(LeavesBlock.DISTANCE)) {
                        level.setBlock(block.getKey(), state.setValue(LeavesBlock.DISTANCE, distance));
                        changed = true;
                    }
                }
            }
        }
    }

    /** Draws frames, about 60 a second, until the client has no falling tree left. */
    public void drawFrames() throws InterruptedException {
        while (!TreeFallHandler.ANIMS.isEmpty()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), CAMERA));
            Thread.sleep(16);
        }
    }

    /** Opens the config screen as the Mods list does, through the container's extension point. */
    public Screen openConfigScreen() {
        return mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, new Screen());
    }

    /** One session: a natural oak, a log placed beside it, and the oak's base broken with an iron axe. */
    private void play() throws Exception {
        newWorld();
        BlockPos base = new BlockPos(8, 64, 8);
        server.setBlock(base.below(), Blocks.DIRT.defaultBlockState());
        growTree(server, base, Blocks.OAK_LOG, 5);
        player.placeBlock(base.relative(Direction.WEST), Blocks.OAK_LOG.defaultBlockState());
        player.mainHand = new ItemStack(Items.IRON_AXE);
        Map<BlockPos, BlockState> felled = new HashMap<>(server.blocks);
        player.destroyBlock(base);
        felled.keySet().removeAll(server.blocks.keySet());

        System.out.println("server: felled " + count(felled.values().stream().map(BlockState::getBlock))
                + "; still standing " + count(server.blocks.values().stream().map(BlockState::getBlock)));
        System.out.println("server: dropped " + count(server.drops.stream().map(ItemStack::getItem))
                + "; iron axe damage " + player.mainHand.getDamageValue()
                + "; sounds " + server.sounds.stream().map(SoundEvent::name).toList());
        if (TreeFallHandler.ANIMS.isEmpty()) {
            System.out.println("client: received no falling tree");
        } else {
            List<TreeFallPayload.Entry> received = TreeFallHandler.ANIMS.get(0).blocks;
            int top = received.indexOf(received.stream().filter(e -> e.state().is(BlockTags.LOGS))
                    .max((a, b) -> a.pos().getY() - b.pos().getY()).orElseThrow());
            drawFrames();
            List<List<Vector3f>> frames = Minecraft.getInstance().renderBuffers().bufferSource().frames;
            // The frame that finds the fall over draws nothing.
            List<List<Vector3f>> drawn = frames.stream().filter(frame -> !frame.isEmpty()).toList();
            System.out.println("client: received " + received.size() + " entries; drew " + frames.size() + " frames, "
                    + client.particles + " particles; landing sounds " + client.sounds.stream().map(SoundEvent::name).toList());
            System.out.println("client: top log drawn at " + world(drawn.get(0).get(top)) + " in the first frame, "
                    + world(drawn.get(drawn.size() - 1).get(top)) + " in the last");
        }
        System.out.println("config screen: " + ((ConfigurationScreen) openConfigScreen()).options);
    }

    private static Map<String, Long> count(Stream<?> things) {
        return things.collect(Collectors.groupingBy(String::valueOf, TreeMap::new, Collectors.counting()));
    }

    private static String world(Vector3f drawn) {
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", drawn.x + CAMERA.x, drawn.y + CAMERA.y, drawn.z + CAMERA.z);
    }
}

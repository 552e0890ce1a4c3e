/*
 * Fells whole trees on the server: when a log is broken, it gathers the connected logs of the same
 * block and the natural leaves that belong to them, removes them with optional drops and tool
 * wear, then sends the removed blocks to nearby clients for a falling animation and plays crash
 * sounds. Logs placed by players are recorded per chunk as packed positions in a saved attachment.
 * Placing a log sets its mark, breaking it clears the mark, and the search never walks into a
 * marked log. All tuning comes from Config values read at each break. The constructor wires the
 * handlers, registries, payload and config before the game uses them.
 */
package com.example.examplemod;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(TreeMod.MODID)
public class TreeMod {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "treefeller";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    // Logs placed by players, stored per chunk.
    // Serialized with the chunk.
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

    /**
     * Each chunk holds a set of BlockPos.asLong values; the codec writes it as a list of longs and
     * rebuilds a HashSet on load, so duplicate entries collapse. A chunk that was never marked
     * gets a fresh empty set from the default supplier.
     */
    public static final Supplier<AttachmentType<Set<Long>>> PLACED_LOGS = ATTACHMENT_TYPES.register(
            "placed_logs",
            () -> AttachmentType.<Set<Long>>builder(HashSet::new)
                    .serialize(Codec.LONG.listOf().xmap(HashSet::new, ArrayList::new))
                    .build());

    private static final int MAX_LOGS = 256;
    private static final int MAX_LEAVES = 512;
    private static final float LEAF_DROP_CHANCE = 0.25F;

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public TreeMod(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register tree felling hooks
        NeoForge.EVENT_BUS.addListener(this::onBlockBreak);
        // Both world hooks are plain listeners on the game bus; onBlockPlace fills the placed-log
        // marks that onBlockBreak reads, so felling treats player builds as ordinary blocks.
        NeoForge.EVENT_BUS.addListener(this::onBlockPlace);

        // Register the attachment type for marking player-placed logs
        ATTACHMENT_TYPES.register(modEventBus);

        // Register the Deferred Register to the mod event bus so blocks get registered
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        // Note that this is necessary if and only if we want *this* class (TreeMod) to respond directly to events.
        // Do not add this line if there are no @SubscribeEvent-annotated functions in this class, like onServerStarting() below.
        NeoForge.EVENT_BUS.register(this);

        // Register the server->client packet that animates the falling tree.
        modEventBus.addListener(this::registerPayloads);

        modEventBus.addListener(this::addCreative);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Tree Feller loaded");
    }

    // When a log is broken, collect the connected natural tree blocks, break them
    // and send a falling animation to the players tracking the chunk.
    private void onBlockBreak(BlockEvent.BreakEvent event) {
        // Felling runs only on the server side; client-side events return at once, so blocks and
        // packets are changed in one place.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockState state = event.getState();
        // Only blocks in the logs tag start a fell; anything else breaks as a single block.
        if (!state.is(BlockTags.LOGS)) {
            return;
        }

        BlockPos start = event.getPos();

        // Player-placed logs break normally; only their mark is cleared
        if (isPlaced(level, start)) {
            // Otherwise the stale mark would stay on the emptied position and make a later log
            // there count as placed.
            setPlaced(level, start, false);
            return;
        }

        // With REQUIRE_AXE on, any main-hand item outside the axes tag, an empty hand included,
        // leaves this as a normal single-block break.
        if (Config.REQUIRE_AXE.get() && !event.getPlayer().getMainHandItem().is(ItemTags.AXES)) {
            return;
        }
        if (Config.SNEAK_DISABLES.get() && event.getPlayer().isShiftKeyDown()) {
            return;
        }

        Player player = event.getPlayer();
        int maxLogs = Config.MAX_LOGS.get();
        int maxLeaves = Config.MAX_LEAVES.get();
        // The search follows only this exact block, so a structure of a different log type
        // touching the tree is not pulled in.
        Block targetLog = state.getBlock();

        // BFS across the 26 neighbours (diagonals included) to connect the whole tree.
        // Player-placed logs are never traversed into, so adjacent trees don't chain onto them.
        Set<BlockPos> found = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        found.add(start);
        queue.add(start);

        boolean natural = false;
        // One mutable position is reused for all 26 probes per log; it is copied with immutable()
        // before being stored, since the sets would otherwise hold a position that keeps changing.
        BlockPos.MutableBlockPos check = new BlockPos.MutableBlockPos();
        Set<BlockPos> leafSeeds = new HashSet<>();

        // The cap is checked once per dequeued log, so found may end a few entries above maxLogs
        // when the last pass adds several neighbours at once.
        while (!queue.isEmpty() && found.size() < maxLogs) {
            BlockPos pos = queue.poll();

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        check.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                        BlockState s = level.getBlockState(check);

                        // Natural (non-persistent) leaves mark this as a real tree
                        if (s.getBlock() instanceof LeavesBlock && !s.getValue(LeavesBlock.PERSISTENT)) {
                            natural = true;
                            // Every natural leaf touching any visited log, diagonals included, is
                            // kept as a seed for the canopy search below.
                            leafSeeds.add(check.immutable());
                        }

                        if (s.getBlock() == targetLog) {
                            BlockPos neighbor = check.immutable();
                            // Marked logs are skipped, so a player-built log next to the tree is
                            // neither felled nor used as a bridge to another tree.
                            if (!found.contains(neighbor) && !isPlaced(level, neighbor)) {
                                found.add(neighbor);
                                queue.add(neighbor);
                            }
                        }
                    }
                }
            }
        }

        // Without natural leaves next to the logs this isn't a tree, so it's left alone
        if (!natural) {
            return;
        }

        // Leaf seeds from every log: any leaf sitting next to the tree is part of its canopy
        Set<BlockPos> leaves = Config.BREAK_LEAVES.get() ? new HashSet<>(leafSeeds) : new HashSet<>();

        // Minecraft-style leaf decay: only leaves with a larger distance value than a leaf
        // they connect to are part of this tree, so adjacent trees' canopies don't merge.
        Deque<BlockPos> leafQueue = new ArrayDeque<>(leaves);
        // Seeds already count toward maxLeaves, so a large seed set leaves less room for growth;
        // with BREAK_LEAVES off the queue starts empty and no leaves are taken.
        while (!leafQueue.isEmpty() && leaves.size() < maxLeaves) {
            BlockPos pos = leafQueue.poll();
            // Each leaf expands only to face-adjacent natural leaves whose DISTANCE is strictly
            // greater: a leaf at 2 takes neighbours at 3 or more, but not another 2 or a 1, which
            // sit as close or closer to some log.
            int dist = level.getBlockState(pos).getValue(LeavesBlock.DISTANCE);
            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                if (leaves.contains(next)) {
                    continue;
                }
                BlockState ns = level.getBlockState(next);
                if (ns.getBlock() instanceof LeavesBlock && !ns.getValue(LeavesBlock.PERSISTENT)
                        && ns.getValue(LeavesBlock.DISTANCE) > dist) {
                    leaves.add(next);
                    leafQueue.add(next);
                }
            }
        }

        // Damage the tool for each log; felling stops once it breaks
        ItemStack tool = player.getMainHandItem();

        // Remove the blocks without break effects, recording each one for the animation
        List<TreeFallPayload.Entry> fallen = new ArrayList<>();
        // The broken log is recorded with the state carried by the event.
        fallen.add(new TreeFallPayload.Entry(start, state));

        // HashSet order is unspecified, so when the tool runs out, which logs stay standing is not
        // tied to height or distance from the start.
        for (BlockPos pos : found) {
            if (!player.isCreative()) {
                // In survival each log costs TOOL_DAMAGE_PER_LOG durability before it is removed;
                // once hurtAndBreak empties the stack the loop stops, the remaining logs stay, and
                // the leaves are still removed afterwards.
                if (tool.isEmpty()) {
                    break; // tool broke mid-fell
                }
                int damage = Config.TOOL_DAMAGE_PER_LOG.get();
                // A damage setting of zero or below skips wear entirely.
                if (damage > 0) {
                    tool.hurtAndBreak(damage, player, EquipmentSlot.MAINHAND);
                }
            }

            // The state is reread so the payload carries each log's own properties, such as its
            // axis, rather than a single shared state; the start is already recorded above.
            BlockState logState = level.getBlockState(pos);
            if (!pos.equals(start)) {
                fallen.add(new TreeFallPayload.Entry(pos, logState));
            }
            quietBreak(level, pos, logState, player, tool);
        }

        for (BlockPos pos : leaves) {
            BlockState leafState = level.getBlockState(pos);
            fallen.add(new TreeFallPayload.Entry(pos, leafState));
            // Each leaf rolls on its own: with a chance of 0.25 about one leaf in four runs its
            // loot for the held tool, and the rest vanish without drops.
            if (level.random.nextFloat() < Config.LEAF_DROP_CHANCE.get()) {
                quietBreak(level, pos, leafState, player, tool);
            } else {
                level.removeBlock(pos, false);
            }
        }

        // The lowest log is the base for the animation and the sounds
        BlockPos base = start;
        // Only log entries can become the base, and an equal height keeps the earlier entry, so
        // the start remains the base when nothing lies lower.
        for (TreeFallPayload.Entry e : fallen) {
            if (e.state().is(BlockTags.LOGS) && e.pos().getY() < base.getY()) {
                base = e.pos();
            }
        }

        if (Config.PLAY_ANIMATION.get()) {
            // Only players tracking the start chunk receive the packet; the breaking player's
            // facing direction is sent with the base and the removed blocks.
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(start),
                    new TreeFallPayload(base, player.getDirection(), fallen));
        }

        // Heavy wood crash plus a leaf rustle
        float pitch = 0.45F + level.random.nextFloat() * 0.15F;
        // The pitch falls between 0.45 and 0.60; a roll of 0.5 gives 0.525 for the crash and 0.475
        // for the hit. A null player sends both sounds to everyone nearby, the breaker included.
        level.playSound(null, base, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 2.0F, pitch);
        level.playSound(null, base, SoundEvents.WOOD_HIT, SoundSource.BLOCKS, 2.0F, pitch - 0.05F);
        if (!leaves.isEmpty()) {
            // The rustle plays only when leaves were removed, at the start position rather than
            // the base.
            level.playSound(null, start, SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 1.5F, 0.6F);
        }
    }

    // Mark logs placed by players so trees never fell them.
    // Multi-block placements (EntityMultiPlaceEvent) are ignored.
    private void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only single placements by a player on the server are marked; blocks placed by other
        // entities or in multi-block placements stay unmarked and can be felled.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof Player)
                || event instanceof BlockEvent.EntityMultiPlaceEvent
                || !event.getPlacedBlock().is(BlockTags.LOGS)) {
            return;
        }

        setPlaced(level, event.getPos(), true);
    }

    private static boolean isPlaced(ServerLevel level, BlockPos pos) {
        // Positions are compared as packed longs, the same form setPlaced stores.
        return level.getChunkAt(pos).getData(PLACED_LOGS).contains(pos.asLong());
    }

    /**
     * Removes a block without break effects, dropping its loot for the given tool
     * unless the player is in creative mode.
     */
    private static void quietBreak(ServerLevel level, BlockPos pos, BlockState state, Player player, ItemStack tool) {
        if (!player.isCreative()) {
            // Loot is computed from the state and block entity before removal, with the tool
            // passed in so it can shape the drops.
            Block.dropResources(state, level, pos, level.getBlockEntity(pos), player, tool);
        }
        level.removeBlock(pos, false);
    }

    private static void setPlaced(ServerLevel level, BlockPos pos, boolean placed) {
        LevelChunk chunk = level.getChunkAt(pos);
        Set<Long> set = chunk.getData(PLACED_LOGS);

        // HashSet add and remove report whether the set changed, so a repeated mark or clearing an
        // unmarked position leaves the chunk's save flag alone.
        boolean changed = placed ? set.add(pos.asLong()) : set.remove(pos.asLong());
        if (changed) {
            // The set is changed in place, so the chunk must be flagged for the change to be
            // written with it.
            chunk.setUnsaved(true);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under version "1"; TreeFallPayload travels only from server to
        // client and is handled by TreeFallHandler.handle.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(TreeFallPayload.TYPE, TreeFallPayload.STREAM_CODEC, TreeFallHandler::handle);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {}
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Do something when the server starts
        LOGGER.info("HELLO from server starting");
    }
}

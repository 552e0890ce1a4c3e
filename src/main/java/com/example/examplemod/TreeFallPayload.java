/*
 * Serializes a felled tree for the network: its base position, its fall direction, and a list of
 * block positions with their states. STREAM_CODEC joins write and read into one codec. Both
 * methods must keep the same field order: base, direction, entry count, then each entry's position
 * followed by its state id.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Data that describes a felled tree, so a client can play the falling
 * animation.
 */
public record TreeFallPayload(BlockPos base, Direction dir, List<Entry> blocks)
        implements CustomPacketPayload {
    public record Entry(BlockPos pos, BlockState state) {}

    /**
     * Both ends route this message by TYPE's id, which is the mod id plus the path "tree_fall".
     */
    public static final CustomPacketPayload.Type<TreeFallPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(TreeMod.MODID, "tree_fall"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TreeFallPayload> STREAM_CODEC =
            StreamCodec.ofMember(TreeFallPayload::write, TreeFallPayload::read);

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(base);
        buf.writeEnum(dir);
        buf.writeVarInt(blocks.size());
        for (Entry e : blocks) {
            buf.writeBlockPos(e.pos());
            // States travel as the numeric ids from Block.getId, and read turns each one back with
            // Block.stateById. So sender and receiver must share the same block-state id table.
            buf.writeVarInt(Block.getId(e.state()));
        }
    }

    private static TreeFallPayload read(RegistryFriendlyByteBuf buf) {
        BlockPos base = buf.readBlockPos();
        Direction dir = buf.readEnum(Direction.class);
        int n = buf.readVarInt();
        // Each entry takes at least 9 bytes: an 8-byte position and a varint state id.
        List<Entry> list = new ArrayList<>(Math.min(n, buf.readableBytes() / 9));
        for (int i = 0; i < n; i++) {
            BlockPos pos = buf.readBlockPos();
            BlockState state = Block.stateById(buf.readVarInt());
            list.add(new Entry(pos, state));
        }
        return new TreeFallPayload(base, dir, list);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

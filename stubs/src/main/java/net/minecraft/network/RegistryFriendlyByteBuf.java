// Stand-in for the game's network buffer: block positions, enums and varints over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public void writeBlockPos(BlockPos pos) { buf.writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(buf.readLong()); }

    public void writeEnum(Enum<?> value) { writeVarInt(value.ordinal()); }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    // Seven bits a byte, low bits first; the high bit says another byte follows.
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public int readableBytes() { return buf.readableBytes(); }
}

// Stand-in for a block position: coordinates with value equality, packed into a long and back.
package net.minecraft.core;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    // 26 bits of x, 12 of y, 26 of z
    public long asLong() { return (long) x << 38 | (y & 0xFFFL) << 26 | z & 0x3FFFFFFL; }

    /**
     * The game packs y in the low 12 bits and z above it; here z is lowest, so packed longs differ
     * from the game's.
     */
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 26 >> 52), (int) (packed << 38 >> 38));
    }

    public BlockPos relative(Direction dir) { return relative(dir, 1); }

    public BlockPos relative(Direction dir, int n) {
        return new BlockPos(x + dir.getStepX() * n, y + dir.getStepY() * n, z + dir.getStepZ() * n);
    }

    public BlockPos above() { return above(1); }

    public BlockPos above(int n) { return new BlockPos(x, y + n, z); }

    public BlockPos below() { return above(-1); }

    public BlockPos immutable() { return new BlockPos(x, y, z); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return Long.hashCode(asLong()); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}

// Stand-in for a block entity; the stand-in world has none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {}

// Stand-in for the game's creative tabs, by id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceLocation BUILDING_BLOCKS = ResourceLocation.fromNamespaceAndPath("minecraft", "building_blocks");
}

// Stand-in for the game's items: those the stand-in world hands out.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.ItemTags;

public class Items {
    public static final Item AIR = new Item("air", 0, Set.of());
    public static final Item WOODEN_AXE = new Item("wooden_axe", 59, Set.of(ItemTags.AXES));
    public static final Item IRON_AXE = new Item("iron_axe", 250, Set.of(ItemTags.AXES));
}

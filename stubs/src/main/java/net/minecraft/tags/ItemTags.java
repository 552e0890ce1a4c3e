// Stand-in for the game's item tags: the axes.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> AXES = new TagKey<>("axes");
}

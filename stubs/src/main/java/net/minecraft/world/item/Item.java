// Stand-in for an item: its name, its tags and the wear it takes before it breaks (0: none).
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    private final String name;
    final int maxDamage;
    final Set<TagKey<Item>> tags;

    public Item(String name, int maxDamage, Set<TagKey<Item>> tags) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.tags = tags;
    }

    @Override
    public String toString() { return name; }
}

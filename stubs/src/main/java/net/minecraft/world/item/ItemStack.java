// Stand-in for a stack of one item, whose wear empties it when the item breaks.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private int count = 1;
    private int damage;

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }

    public boolean is(TagKey<Item> tag) { return item.tags.contains(tag); }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public int getDamageValue() { return damage; }

    public void setDamageValue(int damage) { this.damage = damage; }

    /** Wears an item that can wear; at its max damage it breaks and the stack shrinks to empty. */
    public void hurtAndBreak(int amount, Player entity, EquipmentSlot slot) {
        if (item.maxDamage == 0 || isEmpty()) {
            return;
        }
        damage += amount;
        if (damage >= item.maxDamage) {
            count--;
        }
    }
}

// Stand-in for the equipment slots the mod names.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}

// Stand-in for a tag of blocks or items, by name; blocks and items list the tags they are in.
package net.minecraft.tags;

public record TagKey<T>(String name) {}

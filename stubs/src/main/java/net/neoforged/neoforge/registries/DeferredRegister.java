// Stand-in for NeoForge's deferred register: entries named under the mod id, put in their registry
// when the register is joined to the mod bus; until then their holders throw.
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Map<ResourceLocation, T> registry;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Map<ResourceLocation, T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Map<ResourceLocation, T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        entries.put(id, supplier);
        return () -> (I) Objects.requireNonNull(registry.get(id), () -> "Registry entry not present: " + id);
    }

    /**
     * Fills the registry at once, while NeoForge waits for the registry event posted on that bus.
     */
    public void register(IEventBus bus) { entries.forEach((id, supplier) -> registry.put(id, supplier.get())); }

    public static class Blocks extends DeferredRegister<Block> {
        /**
         * Each register gets its own map, unlike the game's one shared block registry.
         */
        Blocks(String namespace) { super(new HashMap<>(), namespace); }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(new HashMap<>(), namespace); }
    }
}

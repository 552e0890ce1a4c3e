// Stand-in for a chunk: the data attachments put on it, the serializable ones written and read back
// through their codecs under their registry names.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class LevelChunk {
    private final Map<AttachmentType<?>, Object> data = new HashMap<>();
    private boolean unsaved;

    public LevelChunk(Map<ResourceLocation, Object> saved) {
        saved.forEach((name, value) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(name);
            data.put(type, type.codec.decode(value));
        });
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) data.computeIfAbsent(type.get(), t -> t.defaultValue.get());
    }

    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }

    public boolean isUnsaved() { return unsaved; }

    /**
     * The game writes chunk attachments into the chunk's NBT data; this stub returns a map from
     * each attachment's registry name to its codec-encoded value instead.
     */
    public Map<ResourceLocation, Object> save() {
        Map<ResourceLocation, Object> saved = new HashMap<>();
        NeoForgeRegistries.ATTACHMENT_TYPES.forEach((name, type) -> {
            if (type.codec != null && data.containsKey(type)) {
                saved.put(name, encode(type, data.get(type)));
            }
        });
        unsaved = false;
        return saved;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) { return type.codec.encode((T) value); }
}

// Stand-in for the renderer's buffers: BufferSource records where each block's centre was drawn,
// one list per frame; endBatch closes the frame.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public final List<List<Vector3f>> frames = new ArrayList<>();
        private List<Vector3f> drawn = new ArrayList<>();

        public void add(Vector3f centre) { drawn.add(centre); }

        public void endBatch() {
            frames.add(drawn);
            drawn = new ArrayList<>();
        }
    }
}

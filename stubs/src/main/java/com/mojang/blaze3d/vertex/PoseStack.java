// Stand-in for the renderer's pose stack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Matrix4f()); }

    public void pushPose() { poses.push(new Matrix4f(poses.peek())); }

    public void popPose() { poses.pop(); }

    public void translate(double x, double y, double z) { poses.peek().translate((float) x, (float) y, (float) z); }

    public void mulPose(Quaternionf rotation) { poses.peek().rotate(rotation); }

    /**
     * Returns the bare matrix; the game's returns a Pose holding it.
     */
    public Matrix4f last() { return poses.peek(); }
}

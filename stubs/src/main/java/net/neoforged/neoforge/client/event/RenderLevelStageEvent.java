// Stand-in for NeoForge's level render event: the stage being drawn, its pose stack and the camera.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * One stage here, while NeoForge posts this event for many stages each frame.
     */
    public enum Stage {
        AFTER_ENTITIES
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Vec3 cameraPosition) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = new Camera(cameraPosition);
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }

    public Camera getCamera() { return camera; }

    public static class Camera {
        private final Vec3 position;

        Camera(Vec3 position) { this.position = position; }

        public Vec3 getPosition() { return position; }
    }
}

// Stand-in for the game's LevelRenderState, reduced to the camera.
package net.minecraft.client.renderer.state;

public class LevelRenderState {
    public CameraRenderState cameraRenderState = new CameraRenderState();
}

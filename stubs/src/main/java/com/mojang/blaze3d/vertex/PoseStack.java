// Stand-in for the game's transform stack; the text renderer draws no geometry, so it keeps none.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void translate(float x, float y, float z) {
    }

    public void scale(float x, float y, float z) {
    }

    public void popPose() {
    }
}

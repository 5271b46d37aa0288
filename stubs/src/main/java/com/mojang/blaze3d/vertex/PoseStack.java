// Stand-in of the host (stubs/): plain, not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    /**
     * This stub keeps only position matrices; the real PoseStack's entries also carry normals.
     */
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    /** The turn about the vertical axis of the current pose, in whole degrees from 0 to 359. */
    public int yRotDegrees() {
        Vector3f angles = poses.peek().getUnnormalizedRotation(new Quaternionf()).getEulerAnglesYXZ(new Vector3f());
        return (int) Math.floorMod(Math.round(Math.toDegrees(angles.y)), 360L);
    }
}

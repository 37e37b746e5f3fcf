// Stand-in for CameraX (androidx.camera.core, a device API not served here): a tap point to focus on, in the preview's coordinates.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

// Stand-in for CameraX (androidx.camera.core, a device API not served here): makes metering points from preview coordinates.
package androidx.camera.core;

public class MeteringPointFactory {
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x, y);
    }
}

// Stand-in for CameraX (androidx.camera.core, a device API not served here): which camera to bind (there is one stand-in camera).
package androidx.camera.core;

public final class CameraSelector {
    public static final class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}

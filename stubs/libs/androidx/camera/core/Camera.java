// Stand-in for CameraX (androidx.camera.core, a device API not served here): a bound camera, giving its info (zoom, torch) and its control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}

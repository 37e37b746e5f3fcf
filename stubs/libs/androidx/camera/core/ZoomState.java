// Stand-in for CameraX (androidx.camera.core, a device API not served here): the camera's zoom: ratio within min..max, and the same as a linear 0..1 value.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}

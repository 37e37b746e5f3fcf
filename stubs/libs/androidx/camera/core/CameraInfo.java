// Stand-in for CameraX (androidx.camera.core, a device API not served here): the bound camera's state: zoom, torch (TorchState 0 off / 1 on), flash unit.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();

    LiveData<Integer> getTorchState();

    boolean hasFlashUnit();
}

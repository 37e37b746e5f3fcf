// Stand-in for CameraX (androidx.camera.lifecycle, a device API not served here): binds use cases to one stand-in camera whose info keeps the zoom and torch state its control sets.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.DoneFuture;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture<>(new ProcessCameraProvider());
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        return new StandInCamera();
    }

    public void unbindAll() {
        bound.clear();
    }

    /** The one camera: zoom 1x..4x, a torch; no frames. */
    private static final class StandInCamera implements Camera, CameraInfo, CameraControl {
        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 4f;
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(MIN_ZOOM));
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);

        private static ZoomState zoom(float ratio) {
            final float r = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio));
            return new ZoomState() {
                @Override public float getZoomRatio() { return r; }
                @Override public float getMaxZoomRatio() { return MAX_ZOOM; }
                @Override public float getMinZoomRatio() { return MIN_ZOOM; }
                @Override public float getLinearZoom() { return (r - MIN_ZOOM) / (MAX_ZOOM - MIN_ZOOM); }
            };
        }

        @Override public CameraControl getCameraControl() { return this; }
        @Override public CameraInfo getCameraInfo() { return this; }
        @Override public LiveData<ZoomState> getZoomState() { return zoomState; }
        @Override public LiveData<Integer> getTorchState() { return torchState; }
        @Override public boolean hasFlashUnit() { return true; }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            torchState.setValue(torch ? 1 : 0);
            return new DoneFuture<>(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            zoomState.setValue(zoom(ratio));
            return new DoneFuture<>(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            zoomState.setValue(zoom(MIN_ZOOM + linearZoom * (MAX_ZOOM - MIN_ZOOM)));
            return new DoneFuture<>(null);
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return new DoneFuture<>(null);
        }
    }
}

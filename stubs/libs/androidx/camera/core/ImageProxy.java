// Stand-in for CameraX (androidx.camera.core, a device API not served here): a camera frame as analyzers read it (none is ever produced here).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy {
    void close();

    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}

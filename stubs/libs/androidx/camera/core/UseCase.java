// Stand-in for CameraX (androidx.camera.core, a device API not served here): a use case bound to a camera (Preview, ImageAnalysis).
package androidx.camera.core;

public abstract class UseCase {
}

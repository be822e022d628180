// Stand-in for the camera library's quirk: camera devices that must be closed when their camera
// graph closes. This stand-in's device list is its own.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;

public class CloseCameraDeviceOnCameraGraphCloseQuirk {
    /** Applies to devices of SDK 28 and below made by Samsung. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT <= 28 && "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

// Stand-in for the camera library's quirk: devices whose camera output is cropped beyond what was
// asked. This stand-in's device list is its own.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class ExtraCroppingQuirk {
    private static final List<String> MODELS = Arrays.asList("SM-T580", "SM-J710MN", "SM-A320FL");

    /** Applies to the Samsung models listed. */
    public static boolean isEnabled() {
        return "samsung".equalsIgnoreCase(Build.BRAND) && MODELS.contains(Build.MODEL.toUpperCase(java.util.Locale.US));
    }
}

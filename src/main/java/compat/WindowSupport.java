/*
 * Sets whether window content fits inside the system bars. From SDK 30 it calls the window
 * directly; on older versions it changes the decor view's visibility flags.
 */
package compat;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** Window calls that differ between SDK levels. */
public final class WindowSupport {
    private WindowSupport() {
    }

    /** Whether the window's content is laid out inside the system bars. */
    public static void setFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decorView = window.getDecorView();
        // Before SDK 30, not fitting means adding these layout flags so content extends under the
        // bars; fitting clears them.
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        int visibility = decorView.getSystemUiVisibility();
        // Only these two bits change. Every other visibility flag already set on the decor view is
        // kept as it was.
        decorView.setSystemUiVisibility(fits ? visibility & ~layoutFlags : visibility | layoutFlags);
    }
}

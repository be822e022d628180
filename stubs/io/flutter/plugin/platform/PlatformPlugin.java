// Stand-in for the engine's platform plugin: it applies system UI flags and styles to its
// activity's window.
package io.flutter.plugin.platform;

import android.app.Activity;

public class PlatformPlugin {
    public final Activity activity;
    /** The system UI style last applied, or null. */
    public Style systemUiStyle;
    /** The system UI flags to apply. */
    public int systemUiFlags = 1280;
    /** Whether edge-to-edge is on. */
    public boolean edgeToEdge;

    public PlatformPlugin(Activity activity) {
        this.activity = activity;
    }

    /** Applies style's bar colours to the window and keeps it. */
    public void setSystemUiStyle(Style style) {
        // Sets only the two bar colours, unlike the engine, which also applies icon brightness and
        // divider colours.
        if (style.statusBarColor != null) {
            activity.getWindow().setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            activity.getWindow().setNavigationBarColor(style.navigationBarColor);
        }
        systemUiStyle = style;
    }

    /** Applies systemUiFlags to the decor view. */
    public void updateSystemUiOverlays() {
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    public static class Style {
        public final Integer statusBarColor;
        public final Integer navigationBarColor;

        public Style(Integer statusBarColor, Integer navigationBarColor) {
            this.statusBarColor = statusBarColor;
            this.navigationBarColor = navigationBarColor;
        }
    }
}

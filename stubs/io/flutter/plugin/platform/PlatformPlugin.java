// Stand-in for the engine's platform plugin: it applies system UI flags and styles to its
// activity's window.
package io.flutter.plugin.platform;

import android.app.Activity;

public class PlatformPlugin {
    public final Activity a;
    /** The system UI style last applied, or null. */
    public Style d;
    /** The system UI flags to apply. */
    public int e = 1280;
    /** Whether edge-to-edge is on. */
    public boolean f;

    public PlatformPlugin(Activity activity) {
        a = activity;
    }

    /** Applies style's bar colours to the window and keeps it. */
    public void a(Style style) {
        if (style.statusBarColor != null) {
            a.getWindow().setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            a.getWindow().setNavigationBarColor(style.navigationBarColor);
        }
        d = style;
    }

    /** Applies the flags e to the decor view. */
    public void b() {
        a.getWindow().getDecorView().setSystemUiVisibility(e);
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

/*
 * Wraps a view's root window insets in WindowInsetsState.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

/** Reads the insets of views. */
public final class ViewInsets {
    private ViewInsets() {
    }

    /** The insets that reach the view's window, or null while it is not attached. */
    public static WindowInsetsState getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // A new wrapper is made on each call, so callers compare results with equals, not
        // identity.
        return insets == null ? null : new WindowInsetsState(insets);
    }
}

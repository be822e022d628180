/*
 * Wraps platform WindowInsets and delegates reads and equality to them. Impl is an inner class
 * that reaches the same insets through its outer instance.
 */
package insets;

import android.view.WindowInsets;

/** A view of the platform's window insets. */
public class WindowInsetsState {
    public final WindowInsets insets;
    public final Impl impl = new Impl();

    public WindowInsetsState(WindowInsets insets) {
        this.insets = insets;
    }

    public int getTopInset() {
        // The top system window inset, in pixels.
        return insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal exactly when their insets are, and hashCode uses the same insets,
        // so the two stay consistent.
        return other instanceof WindowInsetsState && insets.equals(((WindowInsetsState) other).insets);
    }

    @Override
    public int hashCode() {
        return insets.hashCode();
    }

    public class Impl {
        public boolean isConsumed() {
            return insets.isConsumed();
        }

        /** Whether the insets of the types in typeMask (WindowInsets.Type) are visible. */
        public boolean isVisible(int typeMask) {
            // Needs SDK 30, where WindowInsets.isVisible was added.
            return insets.isVisible(typeMask);
        }
    }
}

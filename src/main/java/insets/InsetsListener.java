/*
 * Implementers return the insets left for later views after their own handling.
 */
package insets;

import android.view.View;

/** Takes the window insets that reach a view and returns what is left of them. */
public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}

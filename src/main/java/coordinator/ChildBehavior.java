/*
 * A hook for CoordinatorLayout children. Given the insets that reach a child, an implementation
 * returns those left for later consumers.
 */
package coordinator;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import insets.WindowInsetsState;

/** What a coordinated child does with the window insets; returns what is left of them. */
public interface ChildBehavior {
    WindowInsetsState onApplyWindowInsets(CoordinatorLayout parent, View child, WindowInsetsState insets);
}

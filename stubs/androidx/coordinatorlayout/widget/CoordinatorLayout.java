// Stand-in for the coordinator layout library's ViewGroup: the last window insets it took and
// whether they have a top inset, over which it draws the status bar background.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import insets.WindowInsetsState;

public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsState lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    /**
     * Lays out nothing, unlike the library's CoordinatorLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}

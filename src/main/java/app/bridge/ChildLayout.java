/*
 * A ViewGroup that keeps its latest height from size changes and hands out its children by index.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A layout whose children carry ChildLayoutParams; height is its height at the last size change. */
public class ChildLayout extends ViewGroup {
    public int height;

    public ChildLayout(Context context) {
        super(context);
    }

    /**
     * Delegates to getChildAt, so an index outside 0 to getChildCount() - 1 gives null rather than
     * an exception.
     */
    public View findChildAt(int index) {
        return getChildAt(index);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the superclass call. Only the new height is kept; the width and the old sizes
        // are not stored.
        height = h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}

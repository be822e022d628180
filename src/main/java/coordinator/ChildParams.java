/*
 * Margin parameters with a mutable behavior slot that stays null until set.
 */
package coordinator;

import android.view.ViewGroup;

/** The layout parameters of a coordinated child: its behavior, or null. */
public class ChildParams extends ViewGroup.MarginLayoutParams {
    public ChildBehavior behavior;

    public ChildParams(int width, int height) {
        super(width, height);
    }
}

/*
 * Margin params plus a link back to the item's ItemHolder; insetsDirty starts true, and each
 * position move sets it true again.
 */
package recycler;

import android.view.ViewGroup;

/** The layout parameters of an item view: its holder, and whether its decoration insets are stale. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public ItemHolder holder;
    public boolean insetsDirty = true;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}

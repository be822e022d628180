/*
 * Tracks one item view's adapter position plus bit flags that are set and tested with masks; flags
 * only grow through addFlags. offsetPosition shifts the position, first saving the old one as the
 * pre-layout position, and marks the view's ItemLayoutParams insets stale.
 */
package recycler;

import android.view.View;

import java.util.List;

/** The holder of one item view: its adapter position, flags and pending payloads. */
public class ItemHolder {
    public static final int FLAG_UPDATE = 2;
    public static final int FLAG_INVALID = 4;
    public static final int FLAG_IGNORE = 128;
    public static final int FLAG_ADAPTER_FULLUPDATE = 1024;

    public final View itemView;
    public int position;
    /**
     * -1 means that no pre-layout position has been saved yet.
     */
    public int preLayoutPosition = -1;
    public int flags;
    public List<Object> payloads;
    public List<Object> unmodifiablePayloads;

    public ItemHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }

    public boolean isInvalid() {
        return (flags & FLAG_INVALID) != 0;
    }

    public boolean shouldIgnore() {
        return (flags & FLAG_IGNORE) != 0;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    /** Moves the position by offset, and the pre-layout position too when applyToPreLayout. */
    public void offsetPosition(int offset, boolean applyToPreLayout) {
        // Example: position 5 and offset 2. Without applyToPreLayout the pre-layout position stays
        // 5 and position becomes 7; with it, both become 7.
        if (preLayoutPosition == -1) {
            preLayoutPosition = position;
        }
        if (applyToPreLayout) {
            preLayoutPosition += offset;
        }
        position += offset;
        // Only views whose params are ItemLayoutParams are marked stale; other params are left
        // untouched.
        if (itemView.getLayoutParams() instanceof ItemLayoutParams) {
            ((ItemLayoutParams) itemView.getLayoutParams()).insetsDirty = true;
        }
    }
}

/*
 * Declares only. An implementer reports the parent's start and end, each child's top and bottom
 * with margins included, and children by index.
 */
package app.bridge;

import android.view.View;

/** Answers a drag helper's questions about the children of a layout and their edges. */
public interface ChildBoundsCallback {
    int getParentStart();

    int getParentEnd();

    int getTopWithMargin(View view);

    int getBottomWithMargin(View view);

    View getViewAt(int index);
}

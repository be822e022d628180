/*
 * Margin layout parameters that also carry a decoration-insets Rect. Each instance gets its own
 * Rect, which starts at zero on every side and stays mutable although the field is final.
 */
package app.bridge;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Margins plus the insets that decorations add around a child. */
public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}

/*
 * Holds a view, its typeface and any pending font load; recalculate pushes the stored typeface
 * onto the view, even a null one.
 */
package text;

import android.graphics.Typeface;
import android.widget.TextView;

/** Applies a typeface to a text view; fontCallback is the pending font load, or null. */
public class TextHelper {
    public final TextView view;
    public FontCallback fontCallback;
    public Typeface typeface;

    public TextHelper(TextView view) {
        this.view = view;
    }

    /** Applies typeface to the view; async is passed on by callers and not needed here. */
    public void recalculate(boolean async) {
        view.setTypeface(typeface);
    }

    public static class FontCallback {
        /**
         * A flag only: setting it marks the pending load as cancelled.
         */
        public boolean cancelled;
    }
}

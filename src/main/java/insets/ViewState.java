package insets;

import android.view.View;

import java.util.WeakHashMap;

/** State kept for views without holding them. */
public final class ViewState {
    public static final WeakHashMap<View, Object> tagMap = new WeakHashMap<>();

    private ViewState() {
    }
}

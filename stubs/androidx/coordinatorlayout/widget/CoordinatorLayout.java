// Stand-in for the coordinator layout library's ViewGroup: the last window insets it took (n0)
// and whether they have a top inset (o0).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import insets.WindowInsetsState;

public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsState n0;
    public boolean o0;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}

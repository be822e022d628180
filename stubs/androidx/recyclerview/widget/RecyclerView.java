// Stand-in for the recycler view library's RecyclerView: a real ViewGroup whose children carry
// ItemHolders, with the layout manager (l0), child helper (d0), recycler (a0) and state (a1) that
// the update code reaches.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import recycler.ItemHolder;
import recycler.ItemLayoutParams;

public class RecyclerView extends ViewGroup {
    public LayoutManager l0;
    public final ChildHelper d0 = new ChildHelper();
    public final Recycler a0 = new Recycler();
    public final State a1 = new State();
    /** Whether item decorations must be invalidated on the next layout. */
    public boolean d1;
    /** Whether item changes were dispatched since the last layout. */
    public boolean e1;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The holder of child, or null for a view without one. */
    public static ItemHolder I(View child) {
        if (child == null || !(child.getLayoutParams() instanceof ItemLayoutParams)) {
            return null;
        }
        return ((ItemLayoutParams) child.getLayoutParams()).holder;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Told of changes to the adapter's items. */
    public interface LayoutManager {
        void onItemsAdded(int positionStart, int itemCount);

        void onItemsRemoved(int positionStart, int itemCount);

        void onItemsUpdated(int positionStart, int itemCount);

        void onItemsMoved(int from, int to);
    }

    /** Every child, hidden ones included. */
    public class ChildHelper {
        public final ArrayList<View> hiddenViews = new ArrayList<>();

        public int getUnfilteredChildCount() {
            return getChildCount();
        }

        public View getUnfilteredChildAt(int index) {
            return getChildAt(index);
        }
    }

    /** Holders cached off screen, and the pool that recycled ones go to. */
    public static class Recycler {
        public final ArrayList<ItemHolder> cachedViews = new ArrayList<>();
        public final ArrayList<ItemHolder> recycledViews = new ArrayList<>();

        public void recycleCachedViewAt(int index) {
            recycledViews.add(cachedViews.remove(index));
        }
    }

    public static class State {
        public boolean structureChanged;
    }
}

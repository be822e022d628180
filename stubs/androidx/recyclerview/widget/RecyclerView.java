// Stand-in for the recycler view library's RecyclerView: a real ViewGroup whose children carry
// ItemHolders, with the layout manager, child helper, recycler and state that the update code
// reaches.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import recycler.ItemHolder;
import recycler.ItemLayoutParams;

public class RecyclerView extends ViewGroup {
    public LayoutManager layoutManager;
    public final ChildHelper childHelper = new ChildHelper();
    public final Recycler recycler = new Recycler();
    public final State state = new State();
    /** Whether items were added, removed or moved since the last layout. */
    public boolean itemsAddedOrRemoved;
    /** Whether items changed since the last layout. */
    public boolean itemsChanged;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The holder of child, or null for a view without one. */
    public static ItemHolder getChildViewHolderInt(View child) {
        // Layout params of any other type give null here, whereas RecyclerView casts them and
        // throws ClassCastException.
        if (child == null || !(child.getLayoutParams() instanceof ItemLayoutParams)) {
            return null;
        }
        return ((ItemLayoutParams) child.getLayoutParams()).holder;
    }

    /**
     * Lays out nothing, unlike RecyclerView, which hands layout to its layout manager.
     */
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

/*
 * Exercises MultiRoleHandler and WrappedHandler against real views under Robolectric. It covers
 * child bounds in a padded layout, delayed hover work on a popup's handler, window insets passed
 * through a CoordinatorLayout's child behaviors, RecyclerView position and flag bookkeeping, and
 * typeface changes. Each test gets fresh rv and wh fields, and the recycler tests fill rv through
 * the item and cached helpers.
 */
package app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.bridge.*;
import app.plugin.WrappedHandler;
import coordinator.ChildBehavior;
import coordinator.ChildParams;
import insets.WindowInsetsState;
import popup.*;
import recycler.*;
import text.TextHelper;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsLayoutTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RecyclerView rv = new RecyclerView(ctx);
    private final WrappedHandler wh = new WrappedHandler(0, rv);

    @Test
    public void childBounds() {
        var layout = new ChildLayout(ctx);
        layout.setPadding(0, 30, 0, 20);
        var child = new View(ctx);
        var params = new ChildLayoutParams(-1, -1);
        params.decorInsets.set(0, 8, 0, 8);
        params.setMargins(0, 12, 0, 12);
        layout.addView(new View(ctx));
        layout.addView(child, params);
        layout.layout(0, 0, 100, 500);
        child.layout(0, 100, 100, 300);
        var h = new MultiRoleHandler(0, layout);
        // Parent start is the top padding, 30, and parent end is 500 - 20 = 480. The child's top
        // 100 less inset 8 and margin 12 gives 80; its bottom 300 plus 8 and 12 gives 320.
        assertEquals(asList(30, 480, 80, 320), asList(h.getParentStart(), h.getParentEnd(),
                h.getTopWithMargin(child), h.getBottomWithMargin(child)));
        assertSame(child, h.getViewAt(1));
    }

    @Test
    public void menuHover() {
        var looper = shadowOf(Looper.getMainLooper());
        var handler = new Handler(Looper.getMainLooper());
        var popup = new CascadingPopup(handler);
        MenuModel first = new MenuModel(), second = new MenuModel();
        int[] runs = new int[2];
        var item = new MenuEntry("a", () -> runs[0]++);
        first.entries.add(item);
        popup.shownMenus.addAll(asList(new ShownMenu(first), new ShownMenu(second)));
        var h = new MultiRoleHandler(0, popup);
        Runnable other = () -> runs[1]++;
        handler.postDelayed(other, 100);
        h.onItemHoverEnter(new MenuModel(), item);
        // Hovering a menu that is not shown still drops every pending callback on the handler, so
        // the runnable posted earlier is gone.
        assertFalse(handler.hasMessages(0));
        handler.postDelayed(other, 100);
        h.onItemHoverEnter(first, item);
        looper.idleFor(Duration.ofMillis(199));
        assertFalse(second.closed);
        looper.idleFor(Duration.ofMillis(1));
        // After hovering the shown first menu, the later menu is closed at exactly 200 ms and the
        // item's action has run once; other was dropped again.
        assertTrue(second.closed);
        assertArrayEquals(new int[] {1, 0}, runs);

        h.onItemHoverEnter(first, item);
        handler.postAtTime(other, second, SystemClock.uptimeMillis() + 200);
        // Exiting first cancels the work its hover scheduled, but the runnable posted with second
        // as its token survives and runs, so only runs[1] rises.
        h.onItemHoverExit(first, null);
        looper.runToEndOfTasks();
        assertArrayEquals(new int[] {1, 1}, runs);
    }

    private static WindowInsetsState insets(int top) {
        return new WindowInsetsState(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void windowInsets() {
        var c = new CoordinatorLayout(ctx);
        var h = new MultiRoleHandler(0, c);
        WindowInsetsState in = insets(24), mid = insets(5), same = insets(24);
        var consumed = new WindowInsetsState(WindowInsets.CONSUMED);
        List<Object> seen = new ArrayList<>();
        ChildBehavior behavior = (p, v, i) -> {
            seen.addAll(asList(v, i));
            return i == in ? mid : consumed;
        };
        // Child 1 does not fit, child 2 has no behavior, child 4 comes after consumption.
        for (int i = 0; i < 5; i++) {
            var params = new ChildParams(-1, -1);
            params.behavior = i == 2 ? null : behavior;
            var child = new View(ctx);
            child.setFitsSystemWindows(i != 1);
            c.addView(child, params);
        }
        c.layout(0, 0, 10, 10);

        assertSame(consumed, h.onApplyWindowInsets(c, in));
        // Each behavior gets what the previous one returned: child 0 turns in into mid, and child
        // 3 turns mid into consumed, which ends the walk.
        assertEquals(asList(c.getChildAt(0), in, c.getChildAt(3), mid), seen);
        // New insets with a top inset are stored, turn on the status bar background, make the
        // layout draw and request a layout.
        assertTrue(c.lastInsets == in && c.drawStatusBarBackground && !c.willNotDraw() && c.isLayoutRequested());
        c.layout(0, 0, 10, 10);
        // Equal insets in a new object come back unchanged; the stored object stays, no layout is
        // requested and no behavior is called again.
        assertSame(same, h.onApplyWindowInsets(c, same));
        assertTrue(c.lastInsets == in && !c.isLayoutRequested());

        h.onApplyWindowInsets(c, consumed);
        // Consumed insets reach no behavior and turn background drawing off, so the layout stops
        // drawing.
        assertTrue(seen.size() == 4 && !c.drawStatusBarBackground && c.willNotDraw());
        c.setBackgroundColor(1);
        h.onApplyWindowInsets(c, insets(0));
        // With a background of its own, the layout keeps drawing even for insets with no top
        // inset.
        assertFalse(c.willNotDraw());
    }

    private ItemHolder item(int position) {
        var params = new ItemLayoutParams(-1, -1);
        params.holder = new ItemHolder(new View(ctx), position);
        // Cleared so that a test can see whether an offset marks the insets stale again.
        params.insetsDirty = false;
        rv.addView(params.holder.itemView, params);
        return params.holder;
    }

    private ItemHolder cached(int position) {
        var holder = new ItemHolder(new View(ctx), position);
        rv.recycler.cachedViews.add(holder);
        return holder;
    }

    private static List<Integer> positions(ItemHolder... holders) {
        return Arrays.stream(holders).map(h -> h.position).toList();
    }

    @Test
    public void dispatchUpdate() {
        List<String> calls = new ArrayList<>();
        rv.layoutManager = (RecyclerView.LayoutManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RecyclerView.LayoutManager.class}, (p, m, a) -> calls.add(m.getName() + a[0] + a[1]) ? null : null);
        for (int cmd : new int[] {1, 2, 3, 4, 8}) wh.dispatchUpdate(new UpdateOp(cmd, cmd, 10 * cmd));
        // Command 3 dispatches nothing, and a move is logged with positionStart and itemCount, 8
        // and 80.
        assertEquals(asList("onItemsAdded110", "onItemsRemoved220", "onItemsUpdated440", "onItemsMoved880"), calls);
    }

    @Test
    public void findViewHolderForPosition() {
        ItemHolder hidden = item(1), invalid = item(1), shown = item(1), next = item(1);
        rv.childHelper.hiddenViews.add(hidden.itemView);
        invalid.addFlags(4);
        // All four holders share position 1: the hidden view and the invalid holder are skipped,
        // and the first remaining one wins over next.
        assertSame(shown, wh.findViewHolderForPosition(1));
        assertNull(wh.findViewHolderForPosition(2));
    }

    @Test
    public void notifyItemRangeChanged() {
        ItemHolder before = item(2), start = item(3), full = item(4), ignored = item(3), in = cached(4), out = cached(5);
        full.addFlags(1024);
        ignored.addFlags(128);
        wh.notifyItemRangeChanged(3, 2, "p");
        wh.notifyItemRangeChanged(3, 1, null);
        // The range 3..4 gives start and full FLAG_UPDATE and skips before at 2 and the ignored
        // holder. The second call's null payload adds FLAG_ADAPTER_FULLUPDATE to start, and the
        // cached holder at 4 gets FLAG_UPDATE.
        assertEquals(asList(0, 2 | 1024, 2 | 1024, 128, 2), asList(before.flags, start.flags, full.flags, ignored.flags, in.flags));
        // start keeps "p", while full, already flagged for a full update, gets no payload list.
        assertEquals(asList(asList("p"), null), asList(start.unmodifiablePayloads, full.payloads));
        assertTrue(((ItemLayoutParams) start.itemView.getLayoutParams()).insetsDirty);
        // The cached holder inside the range moves to the recycled pool; the one at 5, outside it,
        // stays cached.
        assertEquals(asList(asList(out), asList(in)), asList(rv.recycler.cachedViews, rv.recycler.recycledViews));
        assertTrue(rv.itemsChanged);
    }

    @Test
    public void offsetPositionsForInsert() {
        ItemHolder[] all = {item(4), item(5), item(5), cached(4), cached(5)};
        all[2].addFlags(128);
        wh.offsetPositionsForInsert(5, 2);
        // Inserting 2 items at 5 shifts attached and cached holders at 5 or beyond by 2; the
        // ignored holder stays at 5.
        assertEquals(asList(4, 7, 5, 4, 7), positions(all));
        assertTrue(rv.state.structureChanged && rv.itemsAddedOrRemoved);
    }

    @Test
    public void offsetPositionsForMove() {
        ItemHolder[] all = {item(1), item(2), item(3), item(4), item(5), item(6), cached(2), cached(4)};
        wh.offsetPositionsForMove(2, 5);
        // Moving 2 to 5 sends 2 to 5 and pulls 3..5 down by one, cached holders included; the
        // reverse move restores every position.
        assertEquals(asList(1, 5, 2, 3, 4, 6, 5, 3), positions(all));
        wh.offsetPositionsForMove(5, 2);
        assertEquals(asList(1, 2, 3, 4, 5, 6, 2, 4), positions(all));
    }

    @Test
    public void setTypeface() {
        var helper = new TextHelper(new TextView(ctx));
        helper.fontCallback = new TextHelper.FontCallback();
        var h = new WrappedHandler(0, helper);
        h.setTypeface(Typeface.MONOSPACE);
        // Setting a typeface cancels the pending font load and applies the typeface to the view.
        assertTrue(helper.fontCallback.cancelled);
        assertSame(Typeface.MONOSPACE, helper.view.getTypeface());
        helper.view.setTypeface(Typeface.SERIF);
        h.setTypeface(Typeface.MONOSPACE);
        // A second call with the same typeface leaves the view alone, so the SERIF set directly
        // stays.
        assertSame(Typeface.SERIF, helper.view.getTypeface());
    }
}

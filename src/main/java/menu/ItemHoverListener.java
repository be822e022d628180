/*
 * Enter receives the model's own MenuEntry, while exit receives a platform MenuItem, so the two
 * callbacks carry different item types.
 */
package menu;

import android.view.MenuItem;

import popup.MenuEntry;
import popup.MenuModel;

/** Told when the pointer enters or leaves a menu item. */
public interface ItemHoverListener {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuItem item);
}

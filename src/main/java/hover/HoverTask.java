/*
 * A Runnable carrying the owner, the menu shown after this item's menu, the hovered item and the
 * item's menu.
 */
package hover;

import app.bridge.MultiRoleHandler;

import popup.MenuEntry;
import popup.MenuModel;
import popup.ShownMenu;

/** Acts for a hovered item: closes the menu shown after its own, then performs it. */
public class HoverTask implements Runnable {
    public final MultiRoleHandler owner;
    public final ShownMenu nextMenu;
    public final MenuEntry item;
    public final MenuModel menu;

    public HoverTask(MultiRoleHandler owner, ShownMenu nextMenu, MenuEntry item, MenuModel menu) {
        this.owner = owner;
        this.nextMenu = nextMenu;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        // The next menu may be absent, and then there is nothing to close.
        if (nextMenu != null) {
            nextMenu.menu.close();
        }
        // A null item only closes the next menu. Otherwise the action runs after that close, so
        // the next menu is already gone when the item acts.
        if (item != null) {
            menu.performItemAction(item);
        }
    }
}

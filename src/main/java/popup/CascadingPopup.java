/*
 * Groups the state a cascading popup shares with its users: the mutable list of shown menus,
 * filled by callers, and the Handler fixed at construction on which delayed work is queued.
 */
package popup;

import android.os.Handler;

import java.util.ArrayList;

/** A popup of cascading menus: those shown, outermost first, and the handler its work is posted on. */
public class CascadingPopup {
    public final Handler handler;
    public final ArrayList<ShownMenu> shownMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}

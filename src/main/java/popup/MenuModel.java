/*
 * Tracks a menu's entries and a closed flag: once close sets the flag, performItemAction refuses
 * every entry, and nothing in this class clears it.
 */
package popup;

import java.util.ArrayList;
import java.util.List;

/** A menu of entries that can be performed, and closed. */
public class MenuModel {
    public final List<MenuEntry> entries = new ArrayList<>();
    public boolean closed;

    /** Closes this menu. */
    public void close() {
        closed = true;
    }

    /** Performs item when it belongs to this open menu; tells whether it did. */
    public boolean performItemAction(MenuEntry item) {
        // contains relies on equals, which MenuEntry does not override, so only the very same
        // entry object is found; a copy with an equal title is refused.
        if (closed || !entries.contains(item)) {
            return false;
        }
        if (item.action != null) {
            item.action.run();
        }
        return true;
    }
}

/*
 * Pairs a title with an optional action; MenuModel.performItemAction skips a null action yet still
 * reports the item as performed.
 */
package popup;

/** An item of a menu; action runs when the item is performed. */
public class MenuEntry {
    public final CharSequence title;
    public final Runnable action;

    public MenuEntry(CharSequence title, Runnable action) {
        this.title = title;
        this.action = action;
    }
}

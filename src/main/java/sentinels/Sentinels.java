/*
 * NULL is one shared Box holding null, created when the class loads.
 */
package sentinels;

import common.Box;

/** Marker values that stand in for null where null cannot be stored. */
public final class Sentinels {
    public static final Box NULL = new Box(null);

    private Sentinels() {
    }
}

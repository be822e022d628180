/*
 * Guards a value with the object's monitor and stores null as the Sentinels.NULL marker.
 */
package flow;

import lang.Equality;

import sentinels.Sentinels;

/** A value that changes by compare-and-set; null is stored as Sentinels.NULL. */
public class MutableState {
    private Object value;

    MutableState(Object initial) {
        value = initial == null ? Sentinels.NULL : initial;
    }

    public synchronized Object getValue() {
        return value == Sentinels.NULL ? null : value;
    }

    /** Stores update when the stored value equals expect (both in stored form). */
    public synchronized boolean compareAndSet(Object expect, Object update) {
        // expect is compared with equals against the stored form, so to match a null value a
        // caller passes Sentinels.NULL.
        if (!Equality.areEqual(value, expect)) {
            return false;
        }
        // update is stored unencoded, and getValue decodes only the sentinel.
        value = update;
        return true;
    }
}

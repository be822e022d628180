/*
 * Wraps a volatile reference that UPDATER can compare-and-set. The updater finds the field by the
 * name "value" when the class loads, so renaming that field or dropping volatile makes class
 * initialization fail.
 */
package atomic;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A value that UPDATER changes atomically. */
public class AtomicValue {
    public static final AtomicReferenceFieldUpdater<AtomicValue, Object> UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicValue.class, Object.class, "value");

    public volatile Object value;

    public AtomicValue(Object value) {
        this.value = value;
    }
}

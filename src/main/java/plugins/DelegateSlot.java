/*
 * A single public, mutable field that callers swap in place and must check for null before use.
 */
package plugins;

/** Holds the delegate that a plugin hands its calls to, or null while none is. */
public class DelegateSlot {
    public Object value;

    public DelegateSlot(Object value) {
        this.value = value;
    }
}

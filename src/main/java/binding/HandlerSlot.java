/*
 * A mutable holder whose public field callers set and clear directly.
 */
package binding;

/** Holds the handler bound to a channel, or null while none is. */
public class HandlerSlot {
    public Object value;

    public HandlerSlot(Object value) {
        this.value = value;
    }
}

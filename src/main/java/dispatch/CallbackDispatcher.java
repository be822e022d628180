/*
 * Stores, in a final field, the one callback it dispatches to.
 */
package dispatch;

import callbacks.OwnerCallback;

/** Dispatches to one callback. */
public class CallbackDispatcher {
    public final OwnerCallback callback;

    public CallbackDispatcher(OwnerCallback callback) {
        this.callback = callback;
    }
}

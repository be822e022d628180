/*
 * Exposes completion under set and setException. Both return false once the future is already
 * completed, and the first result then stays.
 */
package completion;

import java.util.concurrent.CompletableFuture;

/** Completes a future that others wait on. */
public class Completer extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}

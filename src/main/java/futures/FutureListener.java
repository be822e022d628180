/*
 * Two callbacks: one for a result and one for the failure's Throwable.
 */
package futures;

/** Told how a future completed. */
public interface FutureListener {
    void onSuccess(Object result);

    void onError(Throwable error);
}

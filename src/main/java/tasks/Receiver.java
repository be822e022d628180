/*
 * A single method that passes held data to a listener given as an untyped Object.
 */
package tasks;

/** Hands what it holds to a listener. */
public interface Receiver {
    void notifyListener(Object listener);
}

/*
 * Two callbacks: the new current index, and how many frames were dropped.
 */
package listeners;

/** Told when the current index changes or frames are dropped. */
public interface IndexListener {
    void onIndexChanged(int index);

    void onFrameDropped(int count);
}

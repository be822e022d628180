/*
 * A single-method callback; the source passed in is the one to acquire the frame from.
 */
package camera;

/** Told when a source has a frame to acquire. */
public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderSource source);
}

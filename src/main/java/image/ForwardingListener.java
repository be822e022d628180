/*
 * Adapts a listener so that each callback names the wrapper rather than the underlying reader.
 */
package image;

import app.bridge.MultiRoleHandler;

import camera.ImageAvailableListener;
import camera.ImageReaderSource;

/** Passes each callback on to listener, naming the wrapper as the source. */
public class ForwardingListener implements ImageAvailableListener {
    public final int role;
    public final MultiRoleHandler wrapper;
    public final ImageAvailableListener listener;

    public ForwardingListener(int role, MultiRoleHandler wrapper, ImageAvailableListener listener) {
        this.role = role;
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderSource source) {
        // The incoming source is dropped and the wrapper is passed instead. The wrapper is itself
        // an ImageReaderSource, so the listener acquires frames through it.
        listener.onImageAvailable(wrapper);
    }
}

/*
 * Decorates a frame with a size and properties fixed at construction. The wrapped frame stays
 * reachable through the public field.
 */
package image;

import android.util.Size;

import frames.FrameProperties;

/** A frame with its own size and properties, over the frame it wraps. */
public class SettableFrame implements ImageFrame {
    public final ImageFrame frame;
    private final Size size;
    private final FrameProperties properties;

    public SettableFrame(ImageFrame frame, Size size, FrameProperties properties) {
        this.frame = frame;
        this.size = size;
        this.properties = properties;
    }

    @Override
    public int getWidth() {
        // Width and height come from the given size, not from the wrapped frame, so the two can
        // differ. For example, a 640x480 size over a 1280x960 frame reports a width of 640.
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public FrameProperties getFrameInfo() {
        return properties;
    }
}

/*
 * A frame's width, height and properties, read through three getters.
 */
package image;

import frames.FrameProperties;

/** One camera frame. */
public interface ImageFrame {
    int getWidth();

    int getHeight();

    FrameProperties getFrameInfo();
}

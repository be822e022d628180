/*
 * Mirrors the calls of an image reader. A listener is told, on the given executor, when a frame
 * can be acquired, and frames come back as ImageFrame. Size, format, capacity and surface describe
 * the reader.
 */
package camera;

import android.view.Surface;

import image.ImageFrame;

import java.util.concurrent.Executor;

/** A source of camera frames, as an image reader gives them. */
public interface ImageReaderSource {
    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    void close();

    void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor);

    void discardFrames();

    int getHeight();

    int getWidth();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();
}

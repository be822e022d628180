package image;

import camera.ImageReaderSource;

/** The image reader that a wrapper serves frames from. */
public interface ImageSource extends ImageReaderSource {
}

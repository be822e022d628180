package camera;

import android.graphics.Rect;
import android.util.Size;

/** A frame's size, crop rectangle and rotation in degrees. */
public record FrameInfo(Size size, Rect cropRect, int rotationDegrees) {
}

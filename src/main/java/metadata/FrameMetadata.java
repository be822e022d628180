/*
 * Carries a frame's tag, tag set and timestamp as three final fields set once in the constructor;
 * nothing here copies or checks them.
 */
package metadata;

import camera.TagSet;

/** A frame's tag, its tag set and its timestamp. */
public class FrameMetadata {
    public final Object tag;
    public final TagSet tags;
    public final long timestamp;

    public FrameMetadata(Object tag, TagSet tags, long timestamp) {
        this.tag = tag;
        this.tags = tags;
        this.timestamp = timestamp;
    }
}

/*
 * Wraps frame metadata. getTimestamp reads the metadata's timestamp field directly, with no
 * conversion.
 */
package frames;

import metadata.FrameMetadata;

/** The properties of a frame: its metadata. */
public class FrameProperties {
    public final FrameMetadata metadata;

    public FrameProperties(FrameMetadata metadata) {
        this.metadata = metadata;
    }

    public long getTimestamp() {
        return metadata.timestamp;
    }
}

/*
 * Wraps a tag map. EMPTY shares one immutable empty map, so a put on its tags throws
 * UnsupportedOperationException.
 */
package camera;

import java.util.Collections;
import java.util.Map;

/** The tags attached to a frame. */
public class TagSet {
    public static final TagSet EMPTY = new TagSet(Collections.emptyMap());

    public final Map<String, Object> tags;

    public TagSet(Map<String, Object> tags) {
        this.tags = tags;
    }
}

/*
 * Stores the content URI, its ClipDescription, the link URI and the flags as final fields set once
 * in the constructor; nothing here validates, copies or converts them.
 */
package support;

import android.content.ClipDescription;
import android.net.Uri;

/** Content that an input method commits, kept field by field below SDK 25. */
public class CompatHelper {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int flags;

    public CompatHelper(Uri contentUri, ClipDescription description, Uri linkUri, int flags) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.flags = flags;
    }
}

/*
 * Builds the platform InputContentInfo at construction, from a content URI, its description and a
 * link URI that may be null, and exposes it through the final field.
 */
package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content that an input method commits, as the platform's InputContentInfo (SDK 25 on). */
public class ContentInfoHolder {
    public final InputContentInfo info;

    public ContentInfoHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}

// Stand-in for the engine's platform view factory, which a plugin registers under a view type
// name: makes the view for a new platform view id from the creation arguments (the raw params
// buffer, or null when none are sent).
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

public interface PlatformViewFactory {
    /**
     * Returns a View here; the engine's factory returns a PlatformView.
     */
    View create(Context context, int viewId, Object args);
}

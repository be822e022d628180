// Stand-in for the engine's second platform views controller: the same object as
// PlatformViewsController.
package io.flutter.plugin.platform;

import android.content.Context;

/**
 * Extends PlatformViewsController here; the engine's class does not.
 */
public class PlatformViewsController2 extends PlatformViewsController {
    public PlatformViewsController2(Context context) {
        super(context);
    }
}

// Stand-in for the engine's second platform views controller: the same object as i_2.
package io.flutter.plugin.platform;

import android.content.Context;

public class PlatformViewsController2 extends i_2 {
    public PlatformViewsController2(Context context) {
        super(context);
    }
}

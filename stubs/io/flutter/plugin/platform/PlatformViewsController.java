// Stand-in for the engine's platform views controller: the registry of view factories, the views
// by id, the ids of the views in use, the engine's native interface and the context.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashMap;
import java.util.HashSet;

public class PlatformViewsController {
    /** The view factory registry. */
    public final Registry registry = new Registry();
    /** The platform views by id. */
    public final SparseArray<View> platformViews = new SparseArray<>();
    /** The ids of the views in use. */
    public final HashSet<Integer> viewIdsInUse = new HashSet<>();
    /** The engine's native interface, or null when detached. */
    public FlutterJNI flutterJNI;
    public Context context;

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public static class Registry {
        /** View factories by view type name. */
        public final HashMap<String, PlatformViewFactory> factories = new HashMap<>();
    }
}

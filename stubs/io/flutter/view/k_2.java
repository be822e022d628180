// Stand-in for the engine's accessibility bridge: it sends accessibility events for the nodes
// of the Flutter view a through the view's parent, as the platform does for real views.
package io.flutter.view;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public class k_2 {
    public final View a;

    public k_2(View a) {
        this.a = a;
    }

    /** Sends an event of eventType for the node nodeId. */
    public void g(int nodeId, int eventType) {
        h(d(nodeId, eventType));
    }

    /** Obtains an event of eventType whose source is the node nodeId of the view. */
    public AccessibilityEvent d(int nodeId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, nodeId);
        return event;
    }

    /** Sends event through the view's parent; a detached view sends nothing. */
    public void h(AccessibilityEvent event) {
        ViewParent parent = a.getParent();
        if (parent != null) {
            parent.requestSendAccessibilityEvent(a, event);
        }
    }
}

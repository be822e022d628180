// Stand-in for the engine's accessibility bridge: it sends accessibility events for the nodes
// of its Flutter view through the view's parent, as the platform does for real views.
package io.flutter.view;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridge {
    public final View rootAccessibilityView;

    public AccessibilityBridge(View rootAccessibilityView) {
        this.rootAccessibilityView = rootAccessibilityView;
    }

    /** Sends an event of eventType for the node nodeId. */
    public void sendAccessibilityEvent(int nodeId, int eventType) {
        sendAccessibilityEvent(obtainAccessibilityEvent(nodeId, eventType));
    }

    /** Obtains an event of eventType whose source is the node nodeId of the view. */
    public AccessibilityEvent obtainAccessibilityEvent(int nodeId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, nodeId);
        return event;
    }

    /** Sends event through the view's parent; a detached view sends nothing. */
    public void sendAccessibilityEvent(AccessibilityEvent event) {
        // Sends even when accessibility is off, unlike the engine's bridge, which first checks
        // that the accessibility manager is enabled.
        ViewParent parent = rootAccessibilityView.getParent();
        if (parent != null) {
            parent.requestSendAccessibilityEvent(rootAccessibilityView, event);
        }
    }
}

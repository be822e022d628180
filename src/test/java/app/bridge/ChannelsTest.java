/*
 * Exercises MultiRoleHandler through method channels that share one EngineMessenger. The tests
 * cover binding the navigation channel, turning accessibility messages into platform events,
 * looking up localized strings through a HandlerSlot, and sending HTML errors back on a channel.
 * Calls go out through send, which builds a fresh CallChannel by name and captures the reply in an
 * Answer. So a handler set on that channel name on the same messenger is reached, whichever
 * channel object it was set through. Accessibility events are caught in an overridden parent view,
 * and the one SDK-dependent check lowers and restores SDK_INT around its call.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a11y.AccessibilityChannelOwner;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import binding.HandlerSlot;

import channels.CallChannel;
import channels.CallCodec;
import channels.ChannelCall;

import common.Box;

import html.HtmlCallback;
import html.HtmlJobRunner;

import io.flutter.embedding.engine.EngineMessenger;
import io.flutter.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localization.LocaleResources;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import systemchannels.ChannelPort;
import systemchannels.ChannelResult;

/** Channel registration, accessibility, localization and HTML error reports. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One messenger serves the whole test, so a handler set on a channel name is found by later
     * send calls that use the same name.
     */
    private final EngineMessenger messenger = new EngineMessenger();

    /** Records how a call was answered: "ok VALUE", "error CODE" or "none"; null if unanswered. */
    static class Answer implements ChannelResult {
        /**
         * Stays null until the handler answers, which tells a dropped call apart from an answer of
         * null ("ok null").
         */
        String got;

        public void success(Object result) { got = "ok " + result; }

        public void error(String code, String message, Object details) { got = "error " + code; }

        public void notImplemented() { got = "none"; }
    }

    private String send(String channel, String method, Object args) {
        Answer answer = new Answer();
        // The answer is read right after invoke, so these tests expect the messenger to deliver
        // and answer within the call.
        new CallChannel(messenger, channel, CallCodec.INSTANCE).invoke(method, args, answer);
        return answer.got;
    }

    @Test
    public void registration() {
        // With 19 the handler binds no target, while with 0 it binds a CallChannel named
        // flutter/navigation; pushRoute is then answered with null and the scribe method as not
        // implemented.
        assertNull(new MultiRoleHandler(messenger, 19).target);
        assertEquals("flutter/navigation", ((CallChannel) new MultiRoleHandler(messenger, 0).target).name);
        assertEquals("ok null", send("flutter/navigation", "pushRoute", "/home"));
        assertEquals("none", send("flutter/scribe", "Scribe.isFeatureAvailable", null));
    }

    private static HashMap<String, Object> message(String type, Integer nodeId, String text) {
        // The text sits in a nested data map under "message", and a null nodeId is stored as a
        // null entry rather than left out.
        HashMap<String, Object> message = new HashMap<>(), data = new HashMap<>();
        data.put("message", text);
        message.put("type", type);
        message.put("nodeId", nodeId);
        message.put("data", data);
        return message;
    }

    @Test
    public void accessibility() {
        List<AccessibilityEvent> sent = new ArrayList<>();
        // Overriding requestSendAccessibilityEvent in the parent captures, in order, each event
        // the bridge sends for the child view.
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                return sent.add(event);
            }
        };
        View view = new View(context);
        parent.addView(view);
        // Android only dispatches accessibility events from a view while the manager reports
        // enabled, so this must come before the calls.
        shadowOf(context.getSystemService(AccessibilityManager.class)).setEnabled(true);
        int[] replies = {0};
        ChannelPort port = new ChannelPort(null, reply -> replies[0]++);
        MultiRoleHandler handler = new MultiRoleHandler(0, new AccessibilityChannelOwner(new Box(new AccessibilityBridge(view))));
        handler.handleAccessibilityCall(message("announce", null, "Saved"), port);
        handler.handleAccessibilityCall(message("focus", 5, null), port);
        handler.handleAccessibilityCall(message("longPress", 6, null), port);
        handler.handleAccessibilityCall(message("tap", 7, null), port);
        handler.handleAccessibilityCall(message("tap", null, null), port);
        // SDK 35: the platform announces tooltips itself, so nothing is sent.
        handler.handleAccessibilityCall(message("tooltip", null, "Tip"), port);
        // A null message to an owner with no bridge still gets a reply, giving seven replies for
        // seven calls, while only four events go out because the nodeless tap and the tooltip send
        // nothing.
        new MultiRoleHandler(0, new AccessibilityChannelOwner(null)).handleAccessibilityCall(null, port);
        assertEquals(7, replies[0]);
        assertEquals(4, sent.size());
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT, sent.get(0).getEventType());
        assertEquals("[Saved]", sent.get(0).getText().toString());
        // These are the expected event types for focus, longPress and tap in send order; their
        // virtual ids are 4 + i, so i = 1 gives node 5 for focus and i = 3 gives node 7 for tap.
        int[] types = {8, 2, 1};
        for (int i = 1; i < 4; i++) {
            assertEquals(types[i - 1], sent.get(i).getEventType());
            assertEquals(4 + i, AccessibilityNodeInfo.getVirtualDescendantId(sent.get(i).getSourceNodeId()));
        }
        // Below SDK 28 the tooltip goes out as a window-state event carrying its text.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        // The finally block restores SDK 35 even if the call throws, so nothing after it runs at
        // the lowered level.
        try {
            handler.handleAccessibilityCall(message("tooltip", null, "Tip"), port);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The reply count was checked before this call, so only the event list is checked here,
        // now with a fifth entry.
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, sent.get(4).getEventType());
        assertEquals("[Tip]", sent.get(4).getText().toString());
    }

    @Test
    public void localization() throws Exception {
        // The handler built with 15 is set on the channel and reaches the LocaleResources handler
        // through the HandlerSlot.
        new CallChannel(messenger, "flutter/localization", CallCodec.INSTANCE).setCallHandler(
                new MultiRoleHandler(15, new HandlerSlot(new MultiRoleHandler(0, new LocaleResources(context)))));
        String method = "Localization.getStringResource";
        // A fr locale picks the French string and no locale picks the default; an unknown key
        // answers null, and a missing key answers an error whose code is "error".
        assertEquals("ok Pont natif", send("flutter/localization", method, new JSONObject("{key:app_name,locale:fr}")));
        assertEquals("ok Native Bridge", send("flutter/localization", method, new JSONObject("{key:app_name}")));
        assertEquals("ok null", send("flutter/localization", method, new JSONObject("{key:nope}")));
        assertEquals("error error", send("flutter/localization", method, new JSONObject("{locale:fr}")));
        assertEquals("none", send("flutter/localization", "other", null));
        // Without a handler in the slot the call is dropped unanswered.
        Answer answer = new Answer();
        new MultiRoleHandler(15, new HandlerSlot(null)).onMethodCall(new ChannelCall(method, null), answer);
        assertNull(answer.got);
    }

    @Test
    public void htmlError() throws Exception {
        CallChannel channel = new CallChannel(messenger, "html", CallCodec.INSTANCE);
        ChannelCall[] received = {null};
        channel.setCallHandler((call, result) -> received[0] = call);
        HtmlJobRunner runner = new HtmlJobRunner(new HandlerSlot(channel), "job-1");
        // reportHtmlError goes through HtmlCallback to the runner, which sends onHtmlError on the
        // slot's channel with the text under "error" and the runner's job id under "job".
        new MultiRoleHandler(0, new HtmlCallback(runner)).reportHtmlError("bad markup");
        assertEquals("onHtmlError", received[0].method);
        JSONObject args = (JSONObject) received[0].arguments;
        assertEquals("bad markup", args.getString("error"));
        assertEquals("job-1", args.getString("job"));
    }
}

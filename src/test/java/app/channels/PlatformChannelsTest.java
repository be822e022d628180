/*
 * Tests platform channel behavior on a Robolectric activity. The platform views channel is reached
 * through a MultiRoleHandler built with 17, a DelegateSlot and a WrappedHandler around
 * PlatformViewsController2. Clipboard, system UI and haptic calls go directly to a WrappedHandler
 * around PlatformPlugin. Channel calls go through Answer.call, and results are read from the decor
 * view, the window, the clipboard and ShadowLog. SDK-dependent paths lower SDK_INT and restore it
 * in a finally block.
 */
package app.channels;

import static app.channels.Answer.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import app.bridge.MultiRoleHandler;
import app.plugin.WrappedHandler;
import channel.ClipboardFormat;
import channel.HapticFeedbackType;
import channel.SystemUiMode;
import channel.SystemUiOverlay;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugin.platform.PlatformViewsController2;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import plugins.DelegateSlot;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlatformPlugin plugin = new PlatformPlugin(activity);
    /**
     * Shared by the clipboard, system UI and haptic tests, so plugin and decor state carries over
     * between calls within one test.
     */
    private final WrappedHandler wh = new WrappedHandler(0, plugin);
    private final View decor = activity.getWindow().getDecorView();

    /** Serves "from uri" as the text of any content URI. */
    public static class TextProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return "text/plain"; }
        public ParcelFileDescriptor openFile(Uri u, String mode) {
            try {
                // Each open writes a new temp file holding the text and returns a read-only
                // descriptor to it.
                File f = File.createTempFile("clip", ".txt");
                Files.writeString(f.toPath(), "from uri");
                // No close: under Java 17 Robolectric can't close a real fd without --add-opens.
                return new ParcelFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    public void close() { }
                };
            } catch (Exception e) { throw new RuntimeException(e); }
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(text));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void platformViewsChannel() {
        PlatformViewsController2 controller = new PlatformViewsController2(activity);
        MultiRoleHandler h = new MultiRoleHandler(17, new DelegateSlot(new WrappedHandler(0, controller)));
        // With no factory registered for "v" yet, create answers an error.
        assertNotNull(call(h, "create", new HashMap<>(Map.of("id", 1, "viewType", "v", "direction", 0))).err);
        controller.viewIdsInUse.addAll(List.of(5, 6));
        controller.platformViews.put(6, new View(activity));
        // Disposing an id that is in use but has no view, and one that has a view, both answer
        // null and free the id; only the viewless id logs the unknown-view message.
        assertNull(call(h, "dispose", Map.of("id", 5)).ok);
        assertNull(call(h, "dispose", Map.of("id", 6)).ok);
        assertTrue(controller.viewIdsInUse.isEmpty());
        assertNull(controller.platformViews.get(6));
        assertTrue(logged("Disposing unknown platform view with id: 5"));
        assertFalse(logged("Disposing unknown platform view with id: 6"));
        // A registered type makes the view; focus, direction and touches reach it.
        View view = new View(activity);
        Object[] made = new Object[2];
        // The factory records the id and creation params it is given; the byte array sent as
        // params arrives as a ByteBuffer.
        controller.registry.factories.put("v", (context, id, args) -> { made[0] = id; made[1] = args; return view; });
        // Direction 1 gives a right-to-left layout, and setDirection with 0 turns it back to
        // left-to-right.
        assertNull(call(h, "create", new HashMap<>(Map.of("id", 1, "viewType", "v", "direction", 1, "params", new byte[] {3}))).ok);
        assertSame(view, controller.platformViews.get(1));
        assertEquals(1, made[0]);
        assertEquals(3, ((java.nio.ByteBuffer) made[1]).get(0));
        assertEquals(View.LAYOUT_DIRECTION_RTL, (int) ReflectionHelpers.callInstanceMethod(view, "getRawLayoutDirection"));
        assertNull(call(h, "setDirection", Map.of("id", 1, "direction", 0)).ok);
        assertEquals(View.LAYOUT_DIRECTION_LTR, (int) ReflectionHelpers.callInstanceMethod(view, "getRawLayoutDirection"));
        // Cleared focus moves to the first focusable view.
        LinearLayout box = new LinearLayout(activity);
        box.addView(new EditText(activity));
        box.addView(view);
        activity.setContentView(box);
        view.setFocusable(true);
        // The EditText comes first in the layout, so clearing focus on view 1 leaves that view
        // unfocused.
        assertTrue(view.requestFocus());
        assertNull(call(h, "clearFocus", 1).ok);
        assertFalse(view.isFocused());
        float[] touched = new float[3];
        view.setOnTouchListener((v, e) -> { touched[0] = e.getX(); touched[1] = e.getY(); touched[2] = e.getPointerId(0); return true; });
        // Under the xhdpi qualifier, the pointer coordinates 3.0 and 4.0 reach the view as 6 and
        // 8, and pointer id 7 comes from the properties list.
        assertNull(call(h, "touch", Arrays.asList(1, 10, 20, MotionEvent.ACTION_DOWN, 1, List.of(List.of(7, 1)),
                List.of(List.of(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 4.0)), 0, 0, 1.0, 1.0, 0, 0, 4098, 0, 0L)).ok);
        assertArrayEquals(new float[] {6, 8, 7}, touched, 0);
        // Calls for id 9, which has no view, still answer null and only log a message.
        assertNull(call(h, "clearFocus", 9).ok);
        assertNull(call(h, "setDirection", Map.of("id", 9, "direction", 0)).ok);
        assertNull(call(h, "touch", Arrays.asList(9, 1.0, 1.0, 0, 0, null, null, 1, 0, 0.0, 0.0, 0, 0, 0, 0, 0L)).ok);
        assertTrue(logged("Clearing focus on an unknown view with id: 9"));
        assertTrue(logged("Setting direction to an unknown view with id: 9"));
        assertTrue(logged("Sending touch to an unknown view with id: 9"));
        // isSurfaceControlEnabled is false until the controller is given a FlutterJNI built with
        // true.
        assertEquals(false, call(h, "isSurfaceControlEnabled", null).ok);
        controller.flutterJNI = new FlutterJNI(true);
        assertEquals(true, call(h, "isSurfaceControlEnabled", null).ok);
        // An unknown method is answered as not implemented, while an empty DelegateSlot leaves the
        // answer untouched, so ok keeps "none".
        assertTrue(call(h, "nope", null).notImpl);
        assertEquals("none", call(new MultiRoleHandler(17, new DelegateSlot(null)), "nope", null).ok);
    }

    @Test
    public void clipboardText() {
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        // An empty clipboard gives null, and plain text is returned even with a null format.
        assertNull(wh.getClipboardText(ClipboardFormat.PLAIN_TEXT));
        cm.setPrimaryClip(ClipData.newPlainText("l", "abc"));
        assertEquals("abc", wh.getClipboardText(null));
        Robolectric.setupContentProvider(TextProvider.class, "clip");
        // A content URI clip is read through the registered provider, while a file URI gives null.
        cm.setPrimaryClip(ClipData.newRawUri("l", Uri.parse("content://clip/1")));
        assertEquals("from uri", String.valueOf(wh.getClipboardText(ClipboardFormat.PLAIN_TEXT)));
        cm.setPrimaryClip(ClipData.newRawUri("l", Uri.parse("file:///x")));
        assertNull(wh.getClipboardText(ClipboardFormat.PLAIN_TEXT));
    }

    private void overlays(int expected, SystemUiOverlay... o) {
        wh.applySystemUiFlags(new ArrayList<>(List.of(o)));
        assertEquals(expected, decor.getSystemUiVisibility());
    }

    private void mode(SystemUiMode mode, int expected) {
        wh.setSystemUiMode(mode);
        assertEquals(expected, decor.getSystemUiVisibility());
    }

    @Test
    public void systemUiFlags() {
        // No overlays expects the same value that IMMERSIVE_STICKY sets further down.
        overlays(5894);
        overlays(1794, SystemUiOverlay.TOP_OVERLAYS);
        overlays(1798 & ~0x202, SystemUiOverlay.BOTTOM_OVERLAYS);
        mode(SystemUiMode.LEAN_BACK, 1798);
        mode(SystemUiMode.IMMERSIVE, 3846);
        // EDGE_TO_EDGE clears the flags, sets edgeToEdge and applies the style's status bar color;
        // IMMERSIVE_STICKY then clears edgeToEdge again.
        plugin.systemUiStyle = new PlatformPlugin.Style(0xff123456, null);
        mode(SystemUiMode.EDGE_TO_EDGE, 0);
        assertTrue(plugin.edgeToEdge);
        assertEquals(0xff123456, activity.getWindow().getStatusBarColor());
        mode(SystemUiMode.IMMERSIVE_STICKY, 5894);
        assertFalse(plugin.edgeToEdge);
    }

    @Test
    public void haptics() {
        // Expected haptic constants, indexed by each type's ordinal.
        int[] expected = {0, 1, 3, 6, 4, 16, 3, 17};
        for (HapticFeedbackType type : HapticFeedbackType.values()) {
            wh.performHaptic(type);
            assertEquals(expected[type.ordinal()], shadowOf(decor).lastHapticFeedbackPerformed());
        }
        // Below SDK 30 the notification types give no feedback, and below 29 edge-to-edge is not applied.
        wh.performHaptic(HapticFeedbackType.STANDARD);
        mode(SystemUiMode.LEAN_BACK, 1798);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            wh.performHaptic(HapticFeedbackType.ERROR_NOTIFICATION);
            mode(SystemUiMode.EDGE_TO_EDGE, 1798);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(0, shadowOf(decor).lastHapticFeedbackPerformed());
        assertFalse(plugin.edgeToEdge);
    }
}

/*
 * Checks, under Robolectric, what MultiRoleHandler and WrappedHandler build and forward for each
 * role or kind number. The cases are wrapped camera frames and their metadata, targets built in
 * the constructor, capture option stores, frame-info equality, creation-state changes and
 * committed content info. selfBuiltTargets also changes static Build fields.
 */
package app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static creation.CreationState.*;
import static targets.TargetConfig.*;

import android.content.ClipDescription;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.view.inputmethod.InputContentInfo;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.lifecycle.b0_2;
import app.bridge.MultiRoleHandler;
import app.plugin.WrappedHandler;
import atomic.AtomicValue;
import camera.*;
import config.MutableOptions;
import content.ContentInfoHolder;
import creation.Creator;
import defaults.DefaultTarget;
import dispatch.CallbackDispatcher;
import frames.FrameProperties;
import image.*;
import metadata.FrameMetadata;
import state.StateDefaults;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraImagesTest {
    @Test
    public void imageReaderWrapping() {
        ImageFrame frame = new SettableFrame(null, new Size(640, 480),
                new FrameProperties(new FrameMetadata("tag", new TagSet(null), 42L)));
        List<Object> calls = new ArrayList<>();
        // int getters answer their name's length.
        var source = (ImageSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ImageSource.class}, (p, m, a) -> {
                    // Each call is logged as its first argument, or as its method name when it has
                    // none, so the list records the order in which the handler reached the source.
                    calls.add(a == null ? m.getName() : a[0]);
                    return m.getName().equals("acquireLatestImage") ? frame : m.getReturnType() == int.class ? m.getName().length() : null;
                });
        var h = new MultiRoleHandler(0, source);
        var wrapped = (SettableFrame) h.acquireLatestImage();
        var meta = wrapped.getFrameInfo().metadata;
        // The wrapper keeps the frame, its 640x480 size and timestamp 42, but its metadata carries
        // a null tag and TagSet.EMPTY instead of "tag" and the frame's own set.
        assertEquals(asList(frame, 640, 480, 42L, null, TagSet.EMPTY),
                asList(wrapped.frame, wrapped.getWidth(), wrapped.getHeight(), meta.timestamp, meta.tag, meta.tags));
        assertNull(h.acquireNextImage());

        h.setOnImageAvailableListener(calls::add, Runnable::run);
        ((ImageAvailableListener) calls.get(2)).onImageAvailable(source);
        h.close();
        h.discardFrames();
        h.getSurface();
        assertEquals(asList(h, "close", "discardFrames", "getSurface"), calls.subList(3, 7));
        // Forwarded to the source proxy: "getWidth" has 8 letters, "getHeight" 9, "getImageFormat"
        // 14 and "getMaxImages" 12.
        assertEquals(asList(8, 9, 14, 12), asList(h.getWidth(), h.getHeight(), h.getImageFormat(), h.getMaxImages()));
    }

    @Test
    public void selfBuiltTargets() {
        assertSame(StateDefaults.INITIAL, new MultiRoleHandler(8).getState());
        assertTrue(new MultiRoleHandler(9).target instanceof b0_2);
        var h = new MultiRoleHandler(24);
        assertSame(h, ((CallbackDispatcher) h.target).callback.owner);
        // Roles 3, 25 and 26 build no target here; the check for 26 must run before Build is
        // changed below.
        for (int role : new int[] {3, 25, 26}) assertNull(new MultiRoleHandler(role).target);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "samsung");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "SM-T580");
        // With these Build values, role 26's target becomes an ExtraCroppingQuirk.
        assertTrue(new MultiRoleHandler(26).target instanceof ExtraCroppingQuirk);
    }

    @Test
    public void captureOptions() {
        var h = new WrappedHandler(16);
        var store = (MutableOptions) h.target;
        assertEquals(asList(16, CaptureUseCase.class), asList(h.kind, store.retrieve(TARGET_CLASS, null)));
        // The generated name is the class's full name, a dash, and 36 lowercase hex digits and
        // dashes.
        assertTrue(((String) h.buildConfig().options.values.get(TARGET_NAME)).matches("camera\\.CaptureUseCase-[0-9a-f-]{36}"));

        var named = MutableOptions.create();
        named.insert(TARGET_NAME, "mine");
        assertEquals(16, new WrappedHandler(named).kind);
        assertEquals("mine", named.retrieve(TARGET_NAME, null));

        var other = MutableOptions.create();
        other.insert(TARGET_CLASS, String.class);
        // A String target class makes construction throw NullPointerException; the options get no
        // name, and the class is logged under tag "Checks".
        assertThrows(NullPointerException.class, () -> new WrappedHandler(other));
        assertEquals(asList(String.class, null), asList(other.retrieve(TARGET_CLASS, null), other.retrieve(TARGET_NAME, null)));
        assertTrue(ShadowLog.getLogsForTag("Checks").get(0).msg.contains("class java.lang.String"));
        assertTrue(new WrappedHandler(3).target instanceof DefaultTarget);
    }

    @Test
    public void frameInfo() {
        var a = new WrappedHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        var b = new WrappedHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        assertEquals(17, a.kind);
        // Two handlers built from the same size, crop rect and rotation are equal with equal
        // hashes, and toString shows all three.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertTrue(a.toString(), a.toString().matches(".*4x3.*Rect\\(0, 0 - 4, 3\\).*90.*"));
    }

    @Test
    public void creationState() {
        var h = new WrappedHandler(new Creator() {});
        var state = (AtomicValue) h.target;
        assertSame(PENDING, state.value);
        h.markCreated();
        assertSame(CREATED, state.value);
        state.value = CREATING;
        // From CREATING, markCreated is expected to throw NullPointerException, and the value read
        // afterwards is CREATED.
        assertThrows(NullPointerException.class, h::markCreated);
        assertSame(CREATED, state.value);
    }

    @Test
    public void contentInfo() {
        Uri uri = Uri.parse("content://a/1"), link = Uri.parse("https://a/1");
        var description = new ClipDescription("d", new String[] {"image/png"});
        var h = new WrappedHandler(uri, description, link);
        assertEquals(18, h.kind);
        InputContentInfo info = ((ContentInfoHolder) h.target).info;
        // The three values reach an InputContentInfo unchanged and in order.
        assertEquals(asList(uri, description, link), asList(info.getContentUri(), info.getDescription(), info.getLinkUri()));
    }
}

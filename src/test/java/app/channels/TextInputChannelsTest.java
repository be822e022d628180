/*
 * These tests drive the text input, spell check and process text roles of MultiRoleHandler under
 * Robolectric. Each call goes through Answer.call with a method name and JSON or list arguments.
 * The tests then read the plugin, the method handler or the shadowed Android services to see what
 * the call left behind. Every test wraps one role number (0, 20 or 18) around one slot object, and
 * a slot that holds null is expected to answer "none" rather than an error. JUnit makes a new
 * instance for each test, so each test gets its own activity, input method manager and plugin.
 */
package app.channels;

import static app.channels.Answer.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.bridge.MultiRoleHandler;
import binding.HandlerSlot;
import io.flutter.plugin.editing.InputTargetType;
import io.flutter.plugin.editing.SpellCheckPlugin;
import io.flutter.plugin.editing.TextInputMethodHandler;
import io.flutter.plugin.editing.TextInputPlugin;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import plugins.DelegateSlot;
import processtext.TextProcessor;
import systemchannels.ChannelPort;
import systemchannels.EditingStates;
import systemchannels.InputKind;

@RunWith(RobolectricTestRunner.class)
public class TextInputChannelsTest {
    /**
     * setup() takes the activity through create, start and resume, so its window and decor view
     * exist before the plugin is built on them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View view = activity.getWindow().getDecorView();
    /**
     * The tests later wrap this manager with shadowOf to read soft keyboard visibility and to
     * catch private commands sent to the input method.
     */
    private final InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
    private final TextInputPlugin plugin = new TextInputPlugin(view, imm);
    private final TextInputMethodHandler methodHandler = new TextInputMethodHandler(plugin);
    /**
     * Role 0 sends TextInput calls through the ChannelPort to methodHandler. The tests check those
     * calls by reading methodHandler and plugin directly.
     */
    private final MultiRoleHandler h = new MultiRoleHandler(0, new ChannelPort(methodHandler, null));

    /**
     * Whether an array or an object is parsed depends only on the first character. The test
     * arguments use unquoted keys and single quotes, which this JSON parser accepts.
     */
    private static Object json(String s) throws Exception {
        return s.startsWith("[") ? new JSONArray(s) : new JSONObject(s);
    }

    /**
     * Expects the call's ok value to be null. A null args string sends no arguments at all,
     * instead of parsing text.
     */
    private void ok(String method, String args) throws Exception {
        assertNull(call(h, method, args == null ? null : json(args)).ok);
    }

    @Test
    public void textInputKeepsWhatEachCallHandsIt() throws Exception {
        // The arguments are [client id, configuration]. Id 3 becomes inputTarget.tag, and the name
        // TextInputType.text maps to InputKind.TEXT.
        ok("TextInput.setClient", "[3,{inputType:{name:'TextInputType.text'}}]");
        assertEquals(3, plugin.inputTarget.tag);
        assertEquals(InputKind.TEXT, plugin.configuration.inputType.kind);
        // An input type name the handler does not know, here 'x', is expected to answer with err.
        assertNotNull(call(h, "TextInput.setClient", json("[4,{inputType:{name:'x'}}]")).err);
        // Text 'hi' with selection 1 to 2 is expected to land in lastEditingState, which the test
        // casts to EditingStates.
        ok("TextInput.setEditingState", "{text:'hi',selectionBase:1,selectionExtent:2}");
        assertEquals("hi", ((EditingStates) plugin.lastEditingState).text);
        // This is a 4x4 identity matrix as 16 entries, with 1 at indexes 0, 5, 10 and 15. That is
        // why transform[15] is checked against 1 below.
        String t = "[1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1]";
        ok("TextInput.setEditableSizeAndTransform", "{width:5,height:6,transform:" + t + "}");
        assertEquals(6, methodHandler.height, 0);
        assertEquals(1, methodHandler.transform[15], 0);
        // A transform of only 2 entries instead of 16 is expected to fail with err, not to be
        // stored.
        assertNotNull(call(h, "TextInput.setEditableSizeAndTransform",
                json("{width:5,height:6,transform:[1,2]}")).err);
        ok("TextInput.requestAutofill", null);
        // finishAutofillContext takes a bare boolean argument rather than parsed JSON.
        assertNull(call(h, "TextInput.finishAutofillContext", true).ok);
        String[] sent = new String[2];
        // The shadow listener records the action and the "data" extra of the bundle that reaches
        // the input method.
        shadowOf(imm).setAppPrivateCommandListener((v, a, b) -> { sent[0] = a; sent[1] = b.getString("data"); });
        ok("TextInput.sendAppPrivateCommand", "{action:'go',data:'d'}");
        assertArrayEquals(new String[] {"go", "d"}, sent);
        // A method name that no branch handles is expected to answer notImpl rather than err.
        assertTrue(call(h, "TextInput.nope", null).notImpl);
        // A ChannelPort with a null handler is expected to answer "none" as an ok value, not as an
        // error.
        assertEquals("none", call(new MultiRoleHandler(0, new ChannelPort(null, null)), "TextInput.show", null).ok);
    }

    @Test
    public void textInputShowsHidesAndClearsClient() throws Exception {
        var ime = shadowOf(imm);
        ok("TextInput.show", null);
        assertTrue(ime.isSoftInputVisible());
        ok("TextInput.hide", null);
        assertFalse(ime.isSoftInputVisible());
        // Once the client's input type is TextInputType.none, the show call below is expected to
        // leave the keyboard hidden.
        ok("TextInput.setClient", "[3,{inputType:{name:'TextInputType.none'}}]");
        ok("TextInput.show", null);
        assertFalse(ime.isSoftInputVisible());
        ok("TextInput.setPlatformViewClient", "{platformViewId:7,usesVirtualDisplay:true}");
        // For a virtual display platform view client, clearClient is expected to keep that target,
        // as the next assertion checks. The physical display client below is cleared.
        ok("TextInput.clearClient", null);
        assertEquals(InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.value);
        // Without usesVirtualDisplay, the target is expected to be the physical display kind.
        ok("TextInput.setPlatformViewClient", "{platformViewId:8}");
        assertEquals(InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.value);
        ok("TextInput.clearClient", null);
        assertEquals(InputTargetType.NO_TARGET, plugin.inputTarget.value);
        // Clearing a physical display client is also expected to drop the stored configuration.
        assertNull(plugin.configuration);
    }

    @Test
    public void spellCheckAnswersUnknownWords() {
        // Role 20 wraps a spell checker whose only known word is "hello".
        MultiRoleHandler sc = new MultiRoleHandler(20, new DelegateSlot(new SpellCheckPlugin(Set.of("hello"))));
        // The arguments are [locale, text]. In "hello wrld", "wrld" starts at index 6 and its last
        // letter is at index 9, so endIndex points at the last character itself, and the
        // suggestion list is empty.
        Object spans = call(sc, "SpellCheck.initiateSpellCheck", new ArrayList<>(List.of("en-US", "hello wrld"))).ok;
        assertEquals(List.of(Map.of("startIndex", 6, "endIndex", 9, "suggestions", List.of())), spans);
        // A DelegateSlot holding null is expected to answer "none" even with null arguments.
        assertEquals("none", call(new MultiRoleHandler(20, new DelegateSlot(null)), "SpellCheck.initiateSpellCheck", null).ok);
    }

    @Test
    public void processTextListsStartsAndAnswersActions() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "p";
        info.activityInfo.name = "p.Upper";
        info.nonLocalizedLabel = "Upper";
        // The package manager now resolves one activity for ACTION_PROCESS_TEXT with type
        // text/plain, class p.Upper and label Upper.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        TextProcessor tp = new TextProcessor(activity.getPackageManager());
        MultiRoleHandler h = new MultiRoleHandler(18, new HandlerSlot(tp));
        // The answer maps each activity's class name to its label.
        assertEquals(Map.of("p.Upper", "Upper"), call(h, "ProcessText.queryTextActions", null).ok);
        // The arguments are [activity class name, text, read-only flag].
        ArrayList<Object> args = new ArrayList<>(List.of("p.Upper", "hi", true));
        // With no activity set on tp yet, processing is expected to fail with err.
        assertNotNull(call(h, "ProcessText.processTextAction", args).err);
        tp.activity = activity;
        // The first call starts an activity for a result. Its answer is read only after
        // onActivityResult below delivers that result.
        Answer first = call(h, "ProcessText.processTextAction", args);
        var started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hi", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false));
        assertEquals("p.Upper", started.intent.getComponent().getClassName());
        // The second call starts while the first is still pending, and it takes its own request
        // code.
        Answer second = call(h, "ProcessText.processTextAction", args);
        int secondCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // Only the first request's code is answered here. "HI" in the result intent becomes the
        // first call's ok value.
        tp.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "HI"));
        assertEquals("HI", first.ok);
        call(h, "ProcessText.processTextAction", args);
        // A third request is expected to get a request code different from the second's, even
        // though the second was never answered.
        assertNotEquals(secondCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // At this point the second call's answer is expected to be "none", although no result was
        // delivered for its request code.
        assertEquals("none", second.ok);
        // The anonymous subclass throws from queryTextActions, and the exception message "x" is
        // expected to come back as the err text.
        MultiRoleHandler failing = new MultiRoleHandler(18, new HandlerSlot(new TextProcessor(null) {
            public HashMap queryTextActions() { throw new IllegalStateException("x"); }
        }));
        assertEquals("x", call(failing, "ProcessText.queryTextActions", null).err);
        assertEquals("none", call(new MultiRoleHandler(18, new HandlerSlot(null)), "ProcessText.queryTextActions", null).ok);
    }
}

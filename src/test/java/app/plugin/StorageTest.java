/*
 * Checks two storage paths against real SharedPreferences files provided by Robolectric. Role 1 of
 * MultiRoleHandler stores both keys and values passed through encodeKey. WrappedHandler, when it
 * is built, reads a stored default account id and then the options JSON kept under a key derived
 * from that id. The sign-in test first resets two static fields, so it does not depend on which
 * test ran before it.
 */
package app.plugin;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.MultiRoleHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Encoded preferences (MultiRoleHandler role 1) and sign-in storage (WrappedHandler). */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encodedPreferences() {
        MultiRoleHandler store = new MultiRoleHandler(context, "prefs");
        // This opens the same "prefs" file the handler writes, so the test can inspect the raw
        // stored entries.
        SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
        store.putString("user", "alice");
        store.putString("TXN_ID", "t-1");
        store.putString("empty", "");
        // The value read under encodeKey("user") equals encodeKey("alice"), which shows that both
        // the key and the value are stored encoded.
        assertEquals(MultiRoleHandler.encodeKey("alice"), prefs.getString(MultiRoleHandler.encodeKey("user"), null));
        assertFalse(prefs.contains("user") || prefs.getAll().containsValue("alice"));
        assertEquals("alice", store.getPref("user"));
        assertEquals("", store.getPref("empty"));
        // An empty stored value and a key that was never stored both read back as "".
        assertEquals("", store.getPref("missing"));
        assertEquals("t-1", store.getPref("TXN_ID"));
        store.removeKeys(new String[] {"user", "empty"});
        assertEquals("", store.getPref("user"));
        // Removing "user" and "empty" out of three entries leaves only the TXN_ID entry.
        assertEquals(1, prefs.getAll().size());
        store.clearTransactionId();
        // clearTransactionId removes that last entry, so the file is empty.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void signInStorage() {
        // Resetting the singleton and the options type's last field makes getOrCreate below build
        // a new instance and parse again.
        WrappedHandler.instance = null;
        GoogleSignInOptions.last = null;
        SharedPreferences prefs = context.getSharedPreferences("app.plugin.SignInStorage", 0);
        // The options key is derived from the account id "42", so it matches the account stored
        // just below.
        String optionsKey = SignInStorage.keyFor("googleSignInOptions", "42");
        prefs.edit().putString("defaultGoogleSignInAccount", "42").putString(optionsKey, "{\"id\":7}").commit();
        WrappedHandler first = WrappedHandler.getOrCreate(context);
        // Building the handler parsed the stored options, which is where id 7 comes from.
        assertEquals(7, GoogleSignInOptions.last.json.optInt("id"));
        assertSame(first, WrappedHandler.getOrCreate(context));

        // Malformed options are swallowed; an empty account id skips the options.
        prefs.edit().putString(optionsKey, "{bad").commit();
        // The test passes as long as construction returns without throwing. Nothing checks what it
        // left behind.
        new WrappedHandler(context);
        GoogleSignInOptions.last = null;
        prefs.edit().putString("defaultGoogleSignInAccount", "")
                .putString(SignInStorage.keyFor("googleSignInOptions", ""), "{}").commit();
        new WrappedHandler(context);
        // With the account id empty, no options are parsed, even though options are stored under
        // keyFor(..., "").
        assertNull(GoogleSignInOptions.last);

        first.clearPreferences();
        // clearPreferences empties the whole SignInStorage file, the account id included.
        assertTrue(prefs.getAll().isEmpty());
    }
}

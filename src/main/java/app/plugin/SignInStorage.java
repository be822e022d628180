/*
 * Keeps one storage object per application, over a private preferences file, and serves reads from
 * an in-memory copy. getInstance compares the application context by identity and builds new
 * storage whenever a different one arrives. refresh replaces the snapshot with every stored entry,
 * and getValue reads only that copy. A preference written after the last refresh therefore stays
 * invisible until refresh runs again.
 */
package app.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The stored sign-in values, in preferences of their own. Reads come from a snapshot that
 * refresh() takes.
 */
public class SignInStorage {
    private static SignInStorage instance;
    private static Context owner;

    /**
     * Shared by refresh and getValue, so a read never sees a snapshot that is half cleared or half
     * filled. Because the lock is public, other code can also hold it across several calls.
     */
    public final Lock lock = new ReentrantLock();
    public final SharedPreferences preferences;
    private final Map<String, Object> snapshot = new HashMap<>();

    private SignInStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SignInStorage getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application (as each Robolectric test has) gets storage over its own preferences.
        if (instance == null || owner != app) {
            owner = app;
            instance = new SignInStorage(app.getSharedPreferences("app.plugin.SignInStorage", Context.MODE_PRIVATE));
        }
        return instance;
    }

    /** The key under which a value of prefix is stored for one account. */
    public static String keyFor(String prefix, String id) {
        // Joins with a colon. For example, keyFor("token", "42") gives "token:42".
        return prefix + ":" + id;
    }

    public void refresh() {
        lock.lock();
        try {
            snapshot.clear();
            snapshot.putAll(preferences.getAll());
        } finally {
            lock.unlock();
        }
    }

    public String getValue(String key) {
        lock.lock();
        try {
            // Null when the key was absent at the last refresh. A stored value that is not a
            // String fails this cast with ClassCastException.
            return (String) snapshot.get(key);
        } finally {
            lock.unlock();
        }
    }
}

/*
 * Opens a SQLite database at schema version 1. On first open it creates one events table of ids
 * and required millisecond timestamps. The clock and the cleanup age are stored alongside the
 * database for judging expiry.
 */
package eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The events stored in SQLite, with the clock and settings that decide when they expire. */
public class EventStore extends SQLiteOpenHelper {
    public final Clock clock;
    public final Config config;

    public EventStore(Context context, String name, Clock clock, Config config) {
        // Null selects the default cursor factory. With the version fixed at 1, onUpgrade is
        // reached only once that number rises.
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
    }

    public SQLiteDatabase getDatabase() {
        // Opens the database, and on the first call creates it through onCreate. It can throw
        // SQLiteException when the database cannot be opened for writing.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, timestamp_ms INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public interface Clock {
        long getTime();
    }

    public static class Config {
        /**
         * In milliseconds, the same unit as timestamp_ms.
         */
        public final long cleanUpAgeMs;

        public Config(long cleanUpAgeMs) {
            this.cleanUpAgeMs = cleanUpAgeMs;
        }
    }
}

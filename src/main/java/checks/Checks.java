/*
 * Reports failed checks by logging at error level under the tag "Checks"; nothing is thrown.
 */
package checks;

import android.util.Log;

/** Reports failed checks. */
public final class Checks {
    private Checks() {
    }

    /** Logs the failure that the parts describe, joined. */
    public static void fail(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // No separator is added between parts, and a null part appends "null".
            message.append(part);
        }
        Log.e("Checks", message.toString());
    }
}

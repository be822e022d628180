/*
 * Holds an activity's result code and the Intent it returned, both fixed at construction.
 */
package result;

import android.content.Intent;

/** What a finished activity handed back. */
public class ActivityOutcome {
    public final int resultCode;
    public final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}

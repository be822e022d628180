/*
 * Links text-processing activities to channel calls. queryTextActions lists and caches them, and
 * processTextAction starts the chosen one under a fresh request code and parks the caller's
 * result. onActivityResult answers that parked result when the code comes back. activity must be
 * set before any start.
 */
package processtext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;

import systemchannels.ChannelResult;

/**
 * Serves the activities that process text (Intent.ACTION_PROCESS_TEXT): lists them and starts one
 * with a text, answering with the text that its result hands back.
 */
public class TextProcessor {

    public final PackageManager packageManager;
    public Activity activity;
    private final HashMap<Integer, ChannelResult> pendingResults = new HashMap<>();
    /**
     * Refreshed only by queryTextActions, so activities installed after the last query are not
     * found.
     */
    private List<ResolveInfo> resolveInfos;
    /**
     * Each start takes the current value, then increments it.
     */
    private int nextRequestCode = 0x7a00;

    public TextProcessor(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /** Maps each text-processing activity's id (its class name) to its label. */
    public HashMap queryTextActions() {
        resolveInfos = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0);
        HashMap<String, String> actions = new HashMap<>();
        for (ResolveInfo info : resolveInfos) {
            // Keys are bare class names, so same-named activities from different packages share
            // one key and the later one in the list wins.
            actions.put(info.activityInfo.name, String.valueOf(info.loadLabel(packageManager)));
        }
        return actions;
    }

    /** Starts the activity of id with text; onActivityResult answers result. */
    public void processTextAction(String id, String text, boolean readOnly, ChannelResult result) {
        if (activity == null) {
            throw new IllegalStateException("ProcessText plugin is not attached to an activity.");
        }
        if (resolveInfos == null) {
            queryTextActions();
        }
        for (ResolveInfo info : resolveInfos) {
            // Matched by class name only; the first listed match is started.
            if (info.activityInfo.name.equals(id)) {
                int requestCode = nextRequestCode++;
                pendingResults.put(requestCode, result);
                Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                        .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        }
        // With no match the caller gets an immediate error, nothing is parked and no request code
        // is used.
        result.error("error", "Text processing activity not found", null);
    }

    /** Answers the pending call of requestCode with the processed text, or null when none came back. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // remove answers each code once; a repeated or unknown code returns false and answers
        // nothing.
        ChannelResult result = pendingResults.remove(requestCode);
        if (result == null) {
            return false;
        }
        // Cancellation or a missing Intent answers null; RESULT_OK with data holding "Hi" answers
        // "Hi".
        String processed = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null;
        result.success(processed);
        return true;
    }
}

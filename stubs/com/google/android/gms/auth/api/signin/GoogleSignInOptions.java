// Stand-in for the sign-in service's options type (a sign-in service is not rebuilt here):
// it parses the stored JSON and nothing more.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    /** The options that fromJson parsed last, for tests to observe. */
    public static GoogleSignInOptions last;

    public final JSONObject json;

    private GoogleSignInOptions(JSONObject json) {
        this.json = json;
    }

    /** Parses stored options; malformed JSON throws JSONException. */
    public static GoogleSignInOptions fromJson(String json) throws JSONException {
        return last = new GoogleSignInOptions(new JSONObject(json));
    }
}

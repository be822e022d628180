// Stand-in for the engine's text input state over a real View and the real InputMethodManager.
package io.flutter.plugin.editing;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import core.TaggedBox;

import java.util.ArrayList;

import systemchannels.InputConfiguration;

public class l_2 {
    /** The view that takes the input. */
    public final View a;
    /** The platform's input method manager. */
    public final InputMethodManager b;
    /** The current target: a TaggedBox of the client or view id and its k_2 kind. */
    public TaggedBox e = new TaggedBox(0, k_2.NO_TARGET);
    /** The current client's configuration. */
    public InputConfiguration f;
    /** The editable text, whose listeners are told of changes. */
    public final Text h = new Text();
    /** The last editing state the framework sent. */
    public Object m;
    /** Whether input must restart on the next client change. */
    public boolean p;
    /** The autofill configuration of the current client. */
    public Object autofill;
    /** Whether a platform view's input connection is locked. */
    public boolean inputLocked;

    public l_2(View a, InputMethodManager b) {
        this.a = a;
        this.b = b;
    }

    /** Unlocks a platform view's input connection. */
    public void e() {
        inputLocked = false;
    }

    /** Sets the autofill configuration. */
    public void f(Object configuration) {
        autofill = configuration;
    }

    /** Asks the platform to autofill the view. */
    public static void b(l_2 state) {
        if (Build.VERSION.SDK_INT >= 26) {
            AutofillManager autofillManager = state.a.getContext().getSystemService(AutofillManager.class);
            if (autofillManager != null) {
                autofillManager.requestAutofill(state.a);
            }
        }
    }

    public static class Text {
        public final ArrayList<l_2> listeners = new ArrayList<>();

        /** Removes listener. */
        public void e(l_2 listener) {
            listeners.remove(listener);
        }
    }
}

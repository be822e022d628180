// Stand-in for the engine's text input plugin over a real View and the real InputMethodManager.
package io.flutter.plugin.editing;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import core.TaggedBox;

import java.util.ArrayList;

import systemchannels.InputConfiguration;

public class TextInputPlugin {
    /** The view that takes the input. */
    public final View view;
    /** The platform's input method manager. */
    public final InputMethodManager inputMethodManager;
    /** The current target: a TaggedBox of the client or view id and its InputTargetType. */
    public TaggedBox inputTarget = new TaggedBox(0, InputTargetType.NO_TARGET);
    /** The current client's configuration. */
    public InputConfiguration configuration;
    /** The editable text, whose listeners are told of changes. */
    public final Text editable = new Text();
    /** The last editing state the framework sent. */
    public Object lastEditingState;
    /** Whether input must restart on the next client change. */
    public boolean restartInputPending;
    /** The autofill configuration of the current client. */
    public Object autofill;
    /** Whether a platform view's input connection is locked. */
    public boolean inputLocked;

    public TextInputPlugin(View view, InputMethodManager inputMethodManager) {
        this.view = view;
        this.inputMethodManager = inputMethodManager;
    }

    /** Unlocks a platform view's input connection. */
    public void unlockPlatformViewInputConnection() {
        inputLocked = false;
    }

    /** Sets the autofill configuration. */
    public void updateAutofillConfiguration(Object configuration) {
        autofill = configuration;
    }

    /** Asks the platform to autofill the view. */
    public static void requestAutofill(TextInputPlugin plugin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AutofillManager autofillManager = plugin.view.getContext().getSystemService(AutofillManager.class);
            if (autofillManager != null) {
                autofillManager.requestAutofill(plugin.view);
            }
        }
    }

    public static class Text {
        public final ArrayList<TextInputPlugin> listeners = new ArrayList<>();

        public void removeEditingStateListener(TextInputPlugin listener) {
            listeners.remove(listener);
        }
    }
}

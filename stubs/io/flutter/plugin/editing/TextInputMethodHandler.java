// Stand-in for the engine's handler of the text input channel's calls: it keeps what the channel
// hands it in its text input plugin, so that later calls see it.
package io.flutter.plugin.editing;

import android.os.Build;
import android.view.autofill.AutofillManager;

import core.TaggedBox;

import systemchannels.EditingStates;
import systemchannels.InputConfiguration;

public class TextInputMethodHandler {
    public final TextInputPlugin plugin;
    public double width;
    public double height;
    public double[] transform;

    public TextInputMethodHandler(TextInputPlugin plugin) {
        this.plugin = plugin;
    }

    /** Makes the platform view platformViewId the input target. */
    public void setPlatformViewClient(int platformViewId, boolean usesVirtualDisplay) {
        plugin.inputTarget = new TaggedBox(platformViewId, usesVirtualDisplay
                ? InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW : InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW);
        plugin.inputLocked = !usesVirtualDisplay;
    }

    /** Makes the framework client clientId, with configuration, the input target. */
    public void setClient(int clientId, InputConfiguration configuration) {
        plugin.inputTarget = new TaggedBox(clientId, InputTargetType.FRAMEWORK_CLIENT);
        plugin.configuration = configuration;
        plugin.editable.removeEditingStateListener(plugin);
        plugin.editable.listeners.add(plugin);
        if (plugin.restartInputPending) {
            plugin.inputMethodManager.restartInput(plugin.view);
        }
    }

    /** Takes the framework's editing state. */
    public void setEditingState(EditingStates state) {
        // Only stores the state, unlike the engine, which also writes it into the editable and
        // updates the input method.
        plugin.lastEditingState = state;
    }

    /** Takes the editable's size and its 4x4 transform. */
    public void setEditableSizeAndTransform(double width, double height, double[] transform) {
        this.width = width;
        this.height = height;
        this.transform = transform;
    }

    /** Ends the autofill context: commits it when shouldSave, else cancels it. */
    public void finishAutofillContext(Boolean shouldSave) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AutofillManager autofillManager = plugin.view.getContext().getSystemService(AutofillManager.class);
        if (autofillManager == null) {
            return;
        }
        if (shouldSave) {
            autofillManager.commit();
        } else {
            autofillManager.cancel();
        }
    }
}

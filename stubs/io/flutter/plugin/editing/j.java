// Stand-in for the engine's text input plugin: it keeps what the text input channel hands it in
// its state a, so that later calls see it.
package io.flutter.plugin.editing;

import android.os.Build;
import android.view.autofill.AutofillManager;

import core.TaggedBox;

import systemchannels.EditingStates;
import systemchannels.InputConfiguration;

public class j {
    public final l_2 a;
    public double width;
    public double height;
    public double[] transform;

    public j(l_2 a) {
        this.a = a;
    }

    /** Makes the platform view platformViewId the input target. */
    public void e(int platformViewId, boolean usesVirtualDisplay) {
        a.e = new TaggedBox(platformViewId,
                usesVirtualDisplay ? k_2.VIRTUAL_DISPLAY_PLATFORM_VIEW : k_2.PHYSICAL_DISPLAY_PLATFORM_VIEW);
        a.inputLocked = !usesVirtualDisplay;
    }

    /** Makes the framework client clientId, with configuration, the input target. */
    public void b(int clientId, InputConfiguration configuration) {
        a.e = new TaggedBox(clientId, k_2.FRAMEWORK_CLIENT);
        a.f = configuration;
        a.h.e(a);
        a.h.listeners.add(a);
        if (a.p) {
            a.b.restartInput(a.a);
        }
    }

    /** Takes the framework's editing state. */
    public void d(EditingStates state) {
        a.m = state;
    }

    /** Takes the editable's size and its 4x4 transform. */
    public void c(double width, double height, double[] transform) {
        this.width = width;
        this.height = height;
        this.transform = transform;
    }

    /** Ends the autofill context: commits it when shouldSave, else cancels it. */
    public void a(Boolean shouldSave) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        AutofillManager autofillManager = a.a.getContext().getSystemService(AutofillManager.class);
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

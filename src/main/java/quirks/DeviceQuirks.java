/*
 * Decides the device's camera quirks by asking each known quirk class whether it applies and
 * collecting one instance of each that does. The static field is filled once when the class loads.
 * Each getQuirks call rebuilds the set and overwrites that field, so a call made after Build
 * values change refreshes it.
 */
package quirks;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

import camera.QuirkSet;

import java.util.ArrayList;
import java.util.List;

/** The camera quirks of this device, found from android.os.Build. */
public final class DeviceQuirks {
    public static QuirkSet quirks = getQuirks();

    private DeviceQuirks() {
    }

    /** Finds the quirks that apply to the device as Build describes it now. */
    public static QuirkSet getQuirks() {
        List<Object> found = new ArrayList<>();
        if (CloseCameraDeviceOnCameraGraphCloseQuirk.isEnabled()) {
            found.add(new CloseCameraDeviceOnCameraGraphCloseQuirk());
        }
        if (ExtraCroppingQuirk.isEnabled()) {
            found.add(new ExtraCroppingQuirk());
        }
        quirks = new QuirkSet(found);
        return quirks;
    }
}

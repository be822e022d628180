// Stand-in for a bundled library's helper that disposing a known platform view calls; the
// library is not rebuilt here, so the call does nothing.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class y1_2 {
    private y1_2() {
    }

    public static void j() {
    }
}

// Stand-in for the notifications plugin's permission request callback.
package com.dexterous.flutterlocalnotifications;

public interface g_2 {
    /** The request ended; granted tells how. */
    void e(boolean granted);

    /** Another request is already in progress. */
    void j();
}

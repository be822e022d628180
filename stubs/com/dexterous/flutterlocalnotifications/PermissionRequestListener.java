// Stand-in for the notifications plugin's permission request callback.
package com.dexterous.flutterlocalnotifications;

public interface PermissionRequestListener {
    /** The request ended; granted tells how. */
    void complete(boolean granted);

    /** Another request is already in progress. */
    void inProgress();
}

/*
 * Holds a remote binder and an interface descriptor, and sends parcels to the binder without
 * waiting for a reply.
 */
package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends parcels to a remote binder under an interface descriptor. */
public class BinderProxy {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** Sends data as a one-way transaction of code, then recycles it. */
    public void transact(Parcel data, int code) {
        try {
            // FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel is
            // passed.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // RemoteException is turned into an unchecked exception, so callers need no throws
            // clause.
            throw e.rethrowAsRuntimeException();
        } finally {
            // The parcel is recycled even when sending fails, so the caller must not touch data
            // after this call.
            data.recycle();
        }
    }
}

// Stand-in for the remote service that a request goes to (outside code, not rebuilt here): a
// Binder that reads what MultiRoleHandler.accept writes, in the same order, looks the request up
// in the entries it serves, and answers through the callback binder: status 0 with the entry, or
// status 13 when it has none.
package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import remote.Request;
import remote.ResultCallback;
import remote.ServiceProxy;

public class RemoteServiceStandIn extends Binder {
    private final Map<String, String> entries;

    public RemoteServiceStandIn(Map<String, String> entries) {
        this.entries = entries;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(ServiceProxy.DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        Request request = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
        data.readStrongBinder();
        String entry = request == null ? null : entries.get(request.query);
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken(ResultCallback.DESCRIPTOR);
            answer.writeInt(entry != null ? 0 : 13);
            answer.writeString(entry != null ? entry : "No entry for the request");
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}

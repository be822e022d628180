/*
 * A BinderProxy fixed to the service's interface descriptor; the remote binder is passed straight
 * to the superclass.
 */
package remote;

import android.os.IBinder;

import ipc.BinderProxy;

/** The proxy of the remote service. */
public class ServiceProxy extends BinderProxy {
    public static final String DESCRIPTOR = "remote.IService";

    public ServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}

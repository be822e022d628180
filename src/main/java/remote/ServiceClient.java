/*
 * Wraps the bound service's IBinder in a ServiceProxy once, at construction, and hands that same
 * proxy out from every getService call.
 */
package remote;

import android.os.IBinder;

import client.RemoteClient;

/** A client of the remote service, bound to its binder. */
public class ServiceClient implements RemoteClient {
    private final ServiceProxy service;

    public ServiceClient(IBinder binder) {
        service = new ServiceProxy(binder);
    }

    @Override
    public Object getService() {
        return service;
    }
}

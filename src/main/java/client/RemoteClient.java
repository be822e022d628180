package client;

/** A client bound to a remote service. */
public interface RemoteClient {
    /** The proxy of the bound service. */
    Object getService();
}

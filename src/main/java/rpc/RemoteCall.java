/*
 * A single method taking the client and the task source as untyped Objects.
 */
package rpc;

/** A call made on a remote service: accept(client, taskSource) sends it. */
public interface RemoteCall {
    void accept(Object client, Object taskSource);
}

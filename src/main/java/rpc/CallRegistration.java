package rpc;

/** The registration of a remote call. */
public class CallRegistration {
}

package rpc;

/** The features a remote call needs. */
public class CallFeatures {
}

/*
 * Implementers answer each call through the result passed with it.
 */
package channels;

/** Handles the method calls that arrive on a channel. */
public interface CallHandler {
    void onMethodCall(ChannelCall call, CallResult result);
}

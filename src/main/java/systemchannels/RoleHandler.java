/*
 * Answers each call from the role fixed at construction alone and never reads the call's method or
 * arguments; result must be a ChannelResult or the cast throws.
 */
package systemchannels;

import channels.CallHandler;
import channels.CallResult;
import channels.ChannelCall;

/** A call handler whose answer depends on role: role 1 is the navigation channel's. */
public class RoleHandler implements CallHandler {
    public final int role;

    public RoleHandler(int role) {
        this.role = role;
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // Example: role 1 answers success(null), while role 0 or 11 answers notImplemented.
        switch (role) {
            case 1:
                // Navigation calls need no work on this side, so each one is acknowledged.
                ((ChannelResult) result).success(null);
                return;
            default:
                ((ChannelResult) result).notImplemented();
                return;
        }
    }
}

/*
 * Answers every call it receives with notImplemented, whatever the role, the owner or the call's
 * method and arguments; role and owner are only stored for callers to read.
 */
package menu;

import app.bridge.MultiRoleHandler;

import channels.CallHandler;
import channels.CallResult;
import channels.ChannelCall;

import systemchannels.ChannelResult;

/** A call handler acting for a MultiRoleHandler; role 11 serves the scribe channel. */
public class MultiRoleCallback implements CallHandler {
    public final int role;
    public final MultiRoleHandler owner;

    public MultiRoleCallback(int role, MultiRoleHandler owner) {
        this.role = role;
        this.owner = owner;
    }

    /**
     * The cast means a result that is not a ChannelResult fails with ClassCastException before
     * anything is answered.
     */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // The project has no handwriting support, so every scribe call is answered notImplemented.
        ((ChannelResult) result).notImplemented();
    }
}

/*
 * Collects what a ChannelResult receives for one call, and call runs a MultiRoleHandler's
 * onMethodCall into a new Answer; ok starts as "none" so an untouched answer differs from
 * success(null).
 */
package app.channels;

import app.bridge.MultiRoleHandler;
import channels.ChannelCall;
import systemchannels.ChannelResult;

/** Records how a call was answered: ok (success value), err (error message) or notImpl. */
class Answer implements ChannelResult {
    Object ok = "none";
    String err;
    boolean notImpl;

    public void success(Object r) { ok = r; }
    public void error(String c, String m, Object d) { err = m; }
    public void notImplemented() { notImpl = true; }

    static Answer call(MultiRoleHandler h, String method, Object args) {
        Answer a = new Answer();
        h.onMethodCall(new ChannelCall(method, args), a);
        return a;
    }
}

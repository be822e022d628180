/*
 * One method, taking the call's arguments and a port for the reply.
 */
package channels;

import systemchannels.ChannelPort;

/** Handles the messages of the accessibility channel. */
public interface MessageHandler {
    void handleAccessibilityCall(Object arguments, ChannelPort reply);
}

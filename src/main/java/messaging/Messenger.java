/*
 * Defines a channel-keyed binary message bus: send delivers a ByteBuffer to the handler registered
 * for that channel, and the handler answers through the BinaryReply it is handed.
 */
package messaging;

import java.nio.ByteBuffer;

/** Carries binary messages between named channels and the handlers registered on them. */
public interface Messenger {
    /** Sends message on channel; reply, when given, receives the answer (null for none). */
    void send(String channel, ByteBuffer message, BinaryReply reply);

    /** Registers handler for the messages sent on channel; null unregisters. */
    void setMessageHandler(String channel, BinaryHandler handler);

    /**
     * The answer buffer may be null; ChannelPort.reply passes null for an empty answer.
     */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}

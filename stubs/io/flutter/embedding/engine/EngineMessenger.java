// Stand-in for the Flutter engine's binary messenger: it delivers each message, in process, to
// the handler registered on its channel name and hands the handler's reply back.
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.HashMap;

import messaging.Messenger;

public class EngineMessenger implements Messenger {
    private final HashMap<String, BinaryHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryHandler handler = handlers.get(channel);
        BinaryReply answer = reply != null ? reply : ignored -> { };
        if (handler == null) {
            answer.reply(null);
            return;
        }
        // Runs the handler on the calling thread before send returns, unlike Flutter, whose
        // replies arrive later.
        handler.onMessage(message, answer);
    }

    @Override
    public void setMessageHandler(String channel, BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}

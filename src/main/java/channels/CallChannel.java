/*
 * Pairs a messenger with a channel name and a JSON call codec. An incoming message is decoded into
 * a ChannelCall and handed to the handler together with a result whose three methods encode the
 * reply. An outgoing call is encoded and sent under the name, and its reply is decoded straight
 * into the caller's CallResult.
 */
package channels;

import java.nio.ByteBuffer;

import messaging.Messenger;
import systemchannels.ChannelResult;

/** A named channel of method calls over a messenger. */
public class CallChannel {
    public final Messenger messenger;
    public final String name;
    public final CallCodec codec;

    public CallChannel(Messenger messenger, String name, CallCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Registers handler on the messenger under this channel's name; null unregisters. */
    public void setCallHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            // A malformed message makes decodeMethodCall throw IllegalArgumentException here,
            // before the handler runs and before any reply is sent.
            ChannelCall call = codec.decodeMethodCall(message);
            // A fresh result is made for each message and bound to that message's reply, so
            // answers never cross between calls.
            handler.onMethodCall(call, new ChannelResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccessEnvelope(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    // The other side's decodeEnvelope reads a null reply as notImplemented.
                    reply.reply(null);
                }
            });
        });
    }

    /** Sends a call out; callback, when given, receives the answer. */
    public void invoke(String method, Object arguments, CallResult callback) {
        ByteBuffer message = codec.encodeMethodCall(new ChannelCall(method, arguments));
        // Without a callback no reply function is registered and any answer is ignored. A
        // malformed reply throws IllegalArgumentException from inside the messenger's callback.
        messenger.send(name, message, callback == null ? null : reply -> codec.decodeEnvelope(reply, callback));
    }
}

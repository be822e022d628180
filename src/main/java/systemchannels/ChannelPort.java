/*
 * One end of a channel: value holds what the channel serves and can be replaced freely. reply
 * turns an answer into JSON text and sends it as UTF-8 bytes through the BinaryReply given at
 * construction.
 */
package systemchannels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import messaging.Messenger;

import org.json.JSONObject;

/** One end of a system channel: value is what the channel serves, and reply answers a message. */
public class ChannelPort {
    public Object value;
    private final Messenger.BinaryReply binaryReply;

    public ChannelPort(Object value, Messenger.BinaryReply binaryReply) {
        this.value = value;
        this.binaryReply = binaryReply;
    }

    /** Answers the message with the JSON text of message, or with an empty reply for null. */
    public void reply(Object message) {
        // Without a reply target, the answer is dropped.
        if (binaryReply == null) {
            return;
        }
        if (message == null) {
            binaryReply.reply(null);
            return;
        }
        // JSONObject.wrap turns maps into objects and collections into arrays; a Map holding a=1
        // goes out as {"a":1}, a String "hi" goes out unquoted as hi, and a null from wrap becomes
        // the text "null".
        byte[] bytes = String.valueOf(JSONObject.wrap(message)).getBytes(StandardCharsets.UTF_8);
        binaryReply.reply(ByteBuffer.wrap(bytes));
    }
}

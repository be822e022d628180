/*
 * Turns method calls and their replies into UTF-8 JSON held in direct byte buffers, and back
 * again. decodeEnvelope tells the two reply arrays apart by length alone. All decoding reads the
 * remaining bytes without moving the caller's buffer. JSON's null marker is turned back into Java
 * null on the way out.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Method calls and replies as JSON text: a call is {"method", "args"}, a success reply a
 * one-element list, an error reply [code, message, details], and notImplemented an empty reply.
 */
public final class CallCodec {
    public static final CallCodec INSTANCE = new CallCodec();

    private CallCodec() {
    }

    public ByteBuffer encodeMethodCall(ChannelCall call) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", call.method);
            // wrap converts maps, collections and arrays into JSON types. A null argument becomes
            // JSONObject.NULL, which decodeMethodCall maps back to null.
            json.put("args", JSONObject.wrap(call.arguments));
            return encode(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    public ChannelCall decodeMethodCall(ByteBuffer message) {
        try {
            JSONObject json = (JSONObject) decode(message);
            Object arguments = json.opt("args");
            // getString throws when "method" is absent, so a call with no name is rejected. A
            // missing "args" gives null through opt.
            return new ChannelCall(json.getString("method"), arguments == JSONObject.NULL ? null : arguments);
        } catch (JSONException | ClassCastException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return encode(new JSONArray().put(errorCode).put(JSONObject.wrap(errorMessage)).put(JSONObject.wrap(errorDetails)));
    }

    /** Hands a reply to result: success, error or, for an empty reply, notImplemented. */
    public void decodeEnvelope(ByteBuffer envelope, CallResult result) {
        // Checked before parsing because an empty buffer is the notImplemented reply; a null
        // buffer is treated the same.
        if (envelope == null || !envelope.hasRemaining()) {
            result.notImplemented();
            return;
        }
        try {
            JSONArray array = (JSONArray) decode(envelope);
            // A one-element array is always a success, since encodeErrorEnvelope always writes
            // three elements. For example, [42] gives success(42), and ["E1","bad",null] gives
            // error("E1", "bad", null).
            if (array.length() == 1) {
                result.success(unwrap(array.opt(0)));
            } else {
                result.error(array.getString(0), (String) unwrap(array.opt(1)), unwrap(array.opt(2)));
            }
        } catch (JSONException | ClassCastException e) {
            throw new IllegalArgumentException("Invalid envelope", e);
        }
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static ByteBuffer encode(Object json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        // The buffer is sized exactly to the bytes. flip sets the limit to that size and the
        // position to zero, so readers see the whole message.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    private static Object decode(ByteBuffer buffer) throws JSONException {
        byte[] bytes = new byte[buffer.remaining()];
        // duplicate shares the bytes but keeps its own position, so the caller's buffer stays
        // unread and can be decoded again.
        buffer.duplicate().get(bytes);
        return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
    }
}

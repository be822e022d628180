/*
 * A hand-written protobuf message. The type URL and the value are length-delimited fields, and the
 * material kind is a varint. Static setters fill a record, and newBuilder wraps a fresh record
 * holding the defaults. getSerializedSize must count exactly the bytes that writeTo emits.
 */
package keydata;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.Builder;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A key as stored in a keyset: its type URL (field 1), value (2) and material kind (3). */
public class KeyRecord extends AbstractMessageLite {
    public String typeUrl = "";
    public ByteString value;
    public KeyMaterialKind keyMaterialType = KeyMaterialKind.UNKNOWN_KEYMATERIAL;

    public static Builder newBuilder() {
        return new Builder(new KeyRecord());
    }

    public static void setTypeUrl(KeyRecord record, String typeUrl) {
        record.typeUrl = typeUrl;
    }

    public static void setValue(KeyRecord record, ByteString value) {
        record.value = value;
    }

    public static void setKeyMaterialType(KeyRecord record, KeyMaterialKind kind) {
        record.keyMaterialType = kind;
    }

    @Override
    public int getSerializedSize() {
        byte[] url = typeUrl.getBytes(StandardCharsets.UTF_8);
        // Each length-delimited field costs one tag byte, a varint length and the payload, counted
        // in UTF-8 bytes rather than characters. The URL is always counted, even when empty. For
        // example, a 30-byte URL costs 1 + 1 + 30 = 32.
        int size = 1 + CodedOutputStream.varintSize(url.length) + url.length;
        if (value != null) {
            // A null value is left out of both the size and the output.
            int length = value.toByteArray().length;
            size += 1 + CodedOutputStream.varintSize(length) + length;
        }
        // The kind is always counted, even at its default. For example, SYMMETRIC adds 1 + 1 = 2
        // bytes.
        return size + 1 + CodedOutputStream.varintSize(keyMaterialType.number);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Field order and presence match getSerializedSize, so the two methods must change
        // together.
        output.writeTag(1, 2);
        output.writeByteArray(typeUrl.getBytes(StandardCharsets.UTF_8));
        if (value != null) {
            output.writeTag(2, 2);
            output.writeByteArray(value.toByteArray());
        }
        output.writeTag(3, 0);
        output.writeVarint(keyMaterialType.number);
    }
}

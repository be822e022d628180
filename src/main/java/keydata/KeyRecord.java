package keydata;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.x_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A key as stored in a keyset: its type URL (field 1), value (2) and material kind (3). */
public class KeyRecord extends a_2 {
    public String typeUrl = "";
    public i_2 value;
    public KeyMaterialKind keyMaterialType = KeyMaterialKind.UNKNOWN_KEYMATERIAL;

    public static x_2 newBuilder() {
        return new x_2(new KeyRecord());
    }

    public static void setTypeUrl(KeyRecord record, String typeUrl) {
        record.typeUrl = typeUrl;
    }

    public static void setValue(KeyRecord record, i_2 value) {
        record.value = value;
    }

    public static void setKeyMaterialType(KeyRecord record, KeyMaterialKind kind) {
        record.keyMaterialType = kind;
    }

    @Override
    public int a() {
        byte[] url = typeUrl.getBytes(StandardCharsets.UTF_8);
        int size = 1 + k_2.varintSize(url.length) + url.length;
        if (value != null) {
            int length = value.toByteArray().length;
            size += 1 + k_2.varintSize(length) + length;
        }
        return size + 1 + k_2.varintSize(keyMaterialType.number);
    }

    @Override
    public void d(k_2 output) throws IOException {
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

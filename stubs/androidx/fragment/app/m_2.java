// Stand-in for a crypto library's key factory (under the name the shrunk build gives it): key
// formats {key_size = 1} are parsed and validated, and keys {version = 1, key_value = 2} of that
// many random bytes are made, in the protocol buffer wire format.
package androidx.fragment.app;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.k_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public class m_2 {
    /** Parses a key format; bytes that are not one throw h0_2. */
    public a_2 c(i_2 serialized) throws h0_2 {
        byte[] bytes = serialized.toByteArray();
        int[] position = {0};
        int keySize = 0;
        while (position[0] < bytes.length) {
            long tag = readVarint(bytes, position);
            if (tag != (1 << 3)) {
                throw new h0_2("Protocol message contained an invalid tag " + tag + ".");
            }
            keySize = (int) readVarint(bytes, position);
        }
        return new KeyFormat(keySize);
    }

    /** Accepts key sizes of 16 and 32 bytes. */
    public void d(a_2 format) throws GeneralSecurityException {
        int keySize = ((KeyFormat) format).keySize;
        if (keySize != 16 && keySize != 32) {
            throw new GeneralSecurityException("Invalid key size " + keySize + "; only 16 and 32 are supported");
        }
    }

    /** A new key of version 0 with keySize random bytes. */
    public Object a(a_2 format) {
        byte[] keyValue = new byte[((KeyFormat) format).keySize];
        new SecureRandom().nextBytes(keyValue);
        return new Key(0, keyValue);
    }

    private static long readVarint(byte[] bytes, int[] position) throws h0_2 {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new h0_2("While parsing a protocol message, the input ended unexpectedly.");
            }
            byte b = bytes[position[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new h0_2("Protocol message had a malformed varint.");
    }

    public static class KeyFormat extends a_2 {
        public final int keySize;

        public KeyFormat(int keySize) {
            this.keySize = keySize;
        }

        @Override
        public int a() {
            return 1 + k_2.varintSize(keySize);
        }

        @Override
        public void d(k_2 output) throws IOException {
            output.writeTag(1, 0);
            output.writeVarint(keySize);
        }
    }

    public static class Key extends a_2 {
        public final int version;
        public final byte[] keyValue;

        public Key(int version, byte[] keyValue) {
            this.version = version;
            this.keyValue = keyValue;
        }

        @Override
        public int a() {
            return 1 + k_2.varintSize(version) + 1 + k_2.varintSize(keyValue.length) + keyValue.length;
        }

        @Override
        public void d(k_2 output) throws IOException {
            output.writeTag(1, 0);
            output.writeVarint(version);
            output.writeTag(2, 2);
            output.writeByteArray(keyValue);
        }
    }
}

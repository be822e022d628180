// Stand-in for a crypto library's key factory (in the package that the shrunk build gives it): key
// formats {key_size = 1} are parsed and validated, and keys {version = 1, key_value = 2} of that
// many random bytes are made, in the protocol buffer wire format.
package androidx.fragment.app;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public class KeyFactory {
    /** Parses a key format; bytes that are not one throw InvalidProtocolBufferException. */
    public AbstractMessageLite parseKeyFormat(ByteString serialized) throws InvalidProtocolBufferException {
        byte[] bytes = serialized.toByteArray();
        int[] position = {0};
        int keySize = 0;
        while (position[0] < bytes.length) {
            long tag = readVarint(bytes, position);
            // Any tag other than field 1 as a varint throws here, whereas a protocol buffer parser
            // keeps unknown fields and reads on.
            if (tag != (1 << 3)) {
                throw new InvalidProtocolBufferException("Protocol message contained an invalid tag " + tag + ".");
            }
            keySize = (int) readVarint(bytes, position);
        }
        return new KeyFormat(keySize);
    }

    /** Accepts key sizes of 16 and 32 bytes. */
    public void validateKeyFormat(AbstractMessageLite format) throws GeneralSecurityException {
        int keySize = ((KeyFormat) format).keySize;
        if (keySize != 16 && keySize != 32) {
            throw new GeneralSecurityException("Invalid key size " + keySize + "; only 16 and 32 are supported");
        }
    }

    /** A new key of version 0 with keySize random bytes. */
    public Object createKey(AbstractMessageLite format) {
        byte[] keyValue = new byte[((KeyFormat) format).keySize];
        new SecureRandom().nextBytes(keyValue);
        return new Key(0, keyValue);
    }

    private static long readVarint(byte[] bytes, int[] position) throws InvalidProtocolBufferException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
            }
            byte b = bytes[position[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferException("Protocol message had a malformed varint.");
    }

    public static class KeyFormat extends AbstractMessageLite {
        public final int keySize;

        public KeyFormat(int keySize) {
            this.keySize = keySize;
        }

        @Override
        public int getSerializedSize() {
            return 1 + CodedOutputStream.varintSize(keySize);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            output.writeTag(1, 0);
            output.writeVarint(keySize);
        }
    }

    public static class Key extends AbstractMessageLite {
        public final int version;
        public final byte[] keyValue;

        public Key(int version, byte[] keyValue) {
            this.version = version;
            this.keyValue = keyValue;
        }

        @Override
        public int getSerializedSize() {
            return 1 + CodedOutputStream.varintSize(version) + 1 + CodedOutputStream.varintSize(keyValue.length) + keyValue.length;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            output.writeTag(1, 0);
            output.writeVarint(version);
            output.writeTag(2, 2);
            output.writeByteArray(keyValue);
        }
    }
}

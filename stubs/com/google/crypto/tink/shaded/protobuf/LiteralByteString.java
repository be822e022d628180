// Stand-in for the crypto library's shaded protocol buffer byte string over an array.
package com.google.crypto.tink.shaded.protobuf;

public class LiteralByteString extends ByteString {
    private final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}

// Stand-in for the crypto library's shaded protocol buffer byte string over an array.
package com.google.crypto.tink.shaded.protobuf;

public class h_2 extends i_2 {
    private final byte[] bytes;

    public h_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
}

// Stand-in for the crypto library's shaded protocol buffer output over an array: c is the limit
// and d the position. Writes use the protocol buffer wire format.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class k_2 {
    private final byte[] buffer;
    public final int c;
    public int d;

    public k_2(byte[] buffer, int limit) {
        this.buffer = buffer;
        c = limit;
    }

    public static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public void writeVarint(long value) throws IOException {
        while (true) {
            if (d >= c) {
                throw new IOException("Out of space: position " + d + ", limit " + c);
            }
            if ((value & ~0x7FL) == 0) {
                buffer[d++] = (byte) value;
                return;
            }
            buffer[d++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint((fieldNumber << 3) | wireType);
    }

    /** Writes a length-delimited field's length and bytes. */
    public void writeByteArray(byte[] bytes) throws IOException {
        writeVarint(bytes.length);
        if (c - d < bytes.length) {
            throw new IOException("Out of space: position " + d + ", limit " + c);
        }
        System.arraycopy(bytes, 0, buffer, d, bytes.length);
        d += bytes.length;
    }
}

// Stand-in for the crypto library's shaded protocol buffer output over an array, with its limit
// and position. Writes use the protocol buffer wire format.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class CodedOutputStream {
    private final byte[] buffer;
    public final int limit;
    public int position;

    public CodedOutputStream(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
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
            if (position >= limit) {
                // Running out of room throws a plain IOException here, whereas the library throws
                // its OutOfSpaceException subclass.
                throw new IOException("Out of space: position " + position + ", limit " + limit);
            }
            if ((value & ~0x7FL) == 0) {
                buffer[position++] = (byte) value;
                return;
            }
            buffer[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint((fieldNumber << 3) | wireType);
    }

    /** Writes a length-delimited field's length and bytes. */
    public void writeByteArray(byte[] bytes) throws IOException {
        writeVarint(bytes.length);
        if (limit - position < bytes.length) {
            throw new IOException("Out of space: position " + position + ", limit " + limit);
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }
}

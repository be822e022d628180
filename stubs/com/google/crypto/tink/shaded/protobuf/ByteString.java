// Stand-in for the crypto library's shaded protocol buffer byte string: an immutable run of bytes.
package com.google.crypto.tink.shaded.protobuf;

public abstract class ByteString {
    /** A copy of the bytes. */
    public abstract byte[] toByteArray();
}

// Stand-in for the crypto library's shaded protocol buffer message: its serialized size, and
// writeTo, which writes it.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public abstract class AbstractMessageLite implements Cloneable {
    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStream output) throws IOException;

    /** The text of a serialization failure into type. */
    public String getSerializingExceptionMessage(String type) {
        return "Serializing " + getClass().getName() + " to a " + type + " threw an IOException.";
    }

    /** A copy whose fields can change without changing this one. */
    public AbstractMessageLite copy() {
        try {
            return (AbstractMessageLite) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

// Stand-in for the crypto library's shaded protocol buffer message: a() is its serialized size
// and d(k_2) writes it.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public abstract class a_2 implements Cloneable {
    public abstract int a();

    public abstract void d(k_2 output) throws IOException;

    /** The text of a serialization failure into type. */
    public String b(String type) {
        return "Serializing " + getClass().getName() + " to a " + type + " threw an IOException.";
    }

    /** A copy whose fields can change without changing this one. */
    public a_2 copy() {
        try {
            return (a_2) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

// Stand-in for the crypto library's shaded protocol buffer builder: X is the message being built,
// c() readies it for a change, a() builds it.
package com.google.crypto.tink.shaded.protobuf;

public class x_2 {
    public a_2 X;
    private boolean built;

    public x_2(a_2 message) {
        X = message;
    }

    /** Copies the message before the first change after a build, so a built message stays as it was. */
    public void c() {
        if (built) {
            X = X.copy();
            built = false;
        }
    }

    public a_2 a() {
        built = true;
        return X;
    }
}

// Stand-in for the crypto library's shaded protocol buffer parse exception.
package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

public class h0_2 extends IOException {
    public h0_2(String message) {
        super(message);
    }
}

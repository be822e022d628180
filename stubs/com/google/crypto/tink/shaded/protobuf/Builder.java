// Stand-in for the crypto library's shaded protocol buffer builder: instance is the message being
// built, copyOnWrite() readies it for a change, build() builds it.
package com.google.crypto.tink.shaded.protobuf;

public class Builder {
    public AbstractMessageLite instance;
    private boolean built;

    public Builder(AbstractMessageLite message) {
        instance = message;
    }

    /** Copies the message before the first change after a build, so a built message stays as it was. */
    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public AbstractMessageLite build() {
        built = true;
        return instance;
    }
}

/*
 * Holds the box through which the accessibility bridge is reached. The constructor only stores it,
 * and callers read or replace the public field directly.
 */
package a11y;

import common.Box;

/** Owns the accessibility channel; bridgeBox holds the accessibility bridge, or is null. */
public class AccessibilityChannelOwner {
    public Box bridgeBox;

    public AccessibilityChannelOwner(Box bridgeBox) {
        this.bridgeBox = bridgeBox;
    }
}

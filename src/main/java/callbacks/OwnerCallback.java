/*
 * Stores a final reference to its owner and has no behavior of its own.
 */
package callbacks;

import app.bridge.MultiRoleHandler;

/** A callback that acts for its owner. */
public class OwnerCallback {
    public final MultiRoleHandler owner;

    public OwnerCallback(MultiRoleHandler owner) {
        this.owner = owner;
    }
}

/*
 * Three states, listed as pending, creating and created; the enum has no transition logic.
 */
package creation;

/** Where a creation stands. */
public enum CreationState {
    PENDING,
    CREATING,
    CREATED
}

/*
 * unexpectedState always throws IllegalStateException and never returns normally.
 */
package errors;

/** Raises the failures of states that code does not expect. */
public final class Failures {
    private Failures() {
    }

    public static void unexpectedState() {
        throw new IllegalStateException("Unexpected state");
    }
}

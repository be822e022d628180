/*
 * Lets code outside the package create MutableState, whose constructor is package-private.
 */
package flow;

/** Builds state flows. */
public final class StateFlows {
    private StateFlows() {
    }

    public static MutableState create(Object initial) {
        return new MutableState(initial);
    }
}

/*
 * INITIAL is one shared UiState of level 0; the tests compare it by identity.
 */
package state;

/** The state a UI starts in. */
public final class StateDefaults {
    public static final UiState INITIAL = new UiState(0);

    private StateDefaults() {
    }
}

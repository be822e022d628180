/*
 * A UiState subclass that only passes its level up, adding no fields or behavior.
 */
package state;

/** A state that is kept once reached. */
public class FinalState extends UiState {
    public FinalState(int level) {
        super(level);
    }
}

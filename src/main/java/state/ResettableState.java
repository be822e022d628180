/*
 * A UiState subclass that only passes its level up; its type alone sets it apart.
 */
package state;

/** A state that any new state replaces. */
public class ResettableState extends UiState {
    public ResettableState(int level) {
        super(level);
    }
}

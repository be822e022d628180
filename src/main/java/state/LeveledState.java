/*
 * A UiState subclass that only passes its level up; it differs from UiState in type alone.
 */
package state;

/** A state that gives way only to a state of a strictly higher level. */
public class LeveledState extends UiState {
    public LeveledState(int level) {
        super(level);
    }
}

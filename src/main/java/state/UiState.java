/*
 * Holds one immutable level; the subclasses differ only in type, not in data.
 */
package state;

/** A state of the UI; level orders the states that give way to higher ones. */
public class UiState {
    public final int level;

    public UiState(int level) {
        this.level = level;
    }
}

/*
 * Looks quirks up by class in a list that is fixed at construction.
 */
package camera;

import java.util.List;

/** The quirks that apply to this device. */
public class QuirkSet {
    private final List<Object> quirks;

    public QuirkSet(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The quirk of that class, or null when it does not apply. */
    public <T> T get(Class<T> quirkClass) {
        // Scans in list order. The first instance of the class or of any subclass wins, so when
        // two quirks match, the earlier one is returned.
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirkClass.cast(quirk);
            }
        }
        return null;
    }
}

/*
 * A frozen snapshot of a MutableOptions.
 */
package config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An unchangeable copy of configuration options. */
public class Options {
    public final Map<Object, Object> values;

    private Options(Map<Object, Object> values) {
        this.values = values;
    }

    public static Options from(MutableOptions options) {
        // The map is copied first and then wrapped. Later inserts into the source do not show
        // here, and puts on values throw UnsupportedOperationException.
        return new Options(Collections.unmodifiableMap(new HashMap<>(options.values)));
    }
}

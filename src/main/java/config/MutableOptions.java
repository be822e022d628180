/*
 * A HashMap-backed option store. Its package-visible map is what Options.from copies.
 */
package config;

import java.util.HashMap;

/** A mutable store of configuration options. */
public class MutableOptions {
    final HashMap<Object, Object> values = new HashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }

    /** The option's value, or defaultValue when it is not set. */
    public Object retrieve(Object option, Object defaultValue) {
        // containsKey keeps an option that was explicitly set to null: the call returns null, not
        // defaultValue.
        return values.containsKey(option) ? values.get(option) : defaultValue;
    }

    public void insert(Object option, Object value) {
        values.put(option, value);
    }
}

/*
 * Bundles, in final fields, what a key manager needs for one key type, and hands each back through
 * a getter or the public map. It creates no keys itself.
 */
package keys;

import androidx.fragment.app.KeyFactory;

import java.util.Map;

import keydata.KeyMaterialKind;

/** Makes keys of one type: its type URL, material kind, key factory and primitive factories. */
public class KeyManagerCore {
    /** The factories of the primitives this key type gives, by primitive class. */
    public final Map<Class<?>, Object> primitiveFactories;
    private final String keyType;
    private final KeyMaterialKind keyMaterialType;
    private final KeyFactory keyFactory;

    public KeyManagerCore(String keyType, KeyMaterialKind keyMaterialType, KeyFactory keyFactory,
            Map<Class<?>, Object> primitiveFactories) {
        this.keyType = keyType;
        this.keyMaterialType = keyMaterialType;
        this.keyFactory = keyFactory;
        // The map is kept as given, not copied, so later changes by the caller show here.
        this.primitiveFactories = primitiveFactories;
    }

    public KeyFactory keyFactory() {
        return keyFactory;
    }

    public String getKeyType() {
        return keyType;
    }

    public KeyMaterialKind getKeyMaterialType() {
        return keyMaterialType;
    }

    @Override
    public String toString() {
        // Prints only the key type. For example, a key type of "k" prints KeyManagerCore(k).
        return "KeyManagerCore(" + keyType + ")";
    }
}

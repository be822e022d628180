/*
 * Declares putting and getting strings by key, removing several keys at once, and clearing a
 * transaction id.
 */
package storage;

/** A string store whose keys and values are kept in an encoded form. */
public interface EncodedStore {
    void putString(String key, String value);

    String getPref(String key);

    void removeKeys(String[] keys);

    void clearTransactionId();
}

/*
 * Five kinds, each carrying the number that KeyRecord writes as its field-3 varint.
 */
package keydata;

/** What kind of material a key holds; number is its protocol value. */
public enum KeyMaterialKind {
    UNKNOWN_KEYMATERIAL(0),
    SYMMETRIC(1),
    ASYMMETRIC_PRIVATE(2),
    ASYMMETRIC_PUBLIC(3),
    REMOTE(4);

    public final int number;

    KeyMaterialKind(int number) {
        this.number = number;
    }
}

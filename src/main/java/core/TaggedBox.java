/*
 * A mutable value paired with a tag that is fixed at construction.
 */
package core;

/** Holds one value with an int tag. */
public class TaggedBox {
    public final int tag;
    public Object value;

    public TaggedBox(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}

/*
 * A mutable single-value holder whose public field is read and set directly.
 */
package common;

/** Holds one value. */
public class Box {
    public Object value;

    public Box(Object value) {
        this.value = value;
    }
}

/*
 * A plain Object-to-Object function that declares no checked exceptions.
 */
package eventstore;

/** A function over what the event store reads. */
public interface StoreFunction {
    Object apply(Object value);
}

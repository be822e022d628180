package tasks;

/** Takes a value delivered to it. */
public interface Receiver {
    void contains(Object value);
}

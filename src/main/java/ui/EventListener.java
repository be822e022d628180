package ui;

/** Listens for UI events; WrappedHandler takes none of them. */
public interface EventListener {
}

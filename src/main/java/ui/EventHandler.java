package ui;

/** Handles UI events; WrappedHandler takes none of them. */
public interface EventHandler {
}

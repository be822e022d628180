/*
 * Four named modes, with no fields or behavior of their own.
 */
package channel;

/** The system UI modes that the framework can set. */
public enum SystemUiMode {
    LEAN_BACK,
    IMMERSIVE,
    IMMERSIVE_STICKY,
    EDGE_TO_EDGE
}

/*
 * One method that runs work and hands back its result as an untyped Object.
 */
package sync;

/** Work run as one unit; returns its outcome. */
public interface CriticalSection {
    Object execute();
}

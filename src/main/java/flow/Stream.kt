/*
 * A single suspending collect method that pushes values into the given collector.
 */
package flow

/** A cold stream of values, handed to a collector. */
interface Stream {
    suspend fun collect(collector: Collector)
}

/*
 * A fun interface, so a suspending lambda can serve as a collector.
 */
package flow

/** Takes the values of a stream. */
fun interface Collector {
    suspend fun emit(value: Any?)
}

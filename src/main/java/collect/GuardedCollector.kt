/*
 * Wraps a collector so that emissions are refused once releaseIntercepted has set the flag.
 */
package collect

import flow.Collector

import kotlin.coroutines.CoroutineContext

/** Passes values on to collector until released; a value emitted after that is an error. */
class GuardedCollector(
    @JvmField val collector: Collector,
    @JvmField val collectContext: CoroutineContext,
) : Collector {
    @JvmField
    var released = false

    override suspend fun emit(value: Any?) {
        // check throws IllegalStateException before forwarding, so the wrapped collector never
        // receives a value after release.
        check(!released) { "Flow emission after collection ended" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}

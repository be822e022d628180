/*
 * Checks MultiRoleHandler and WrappedHandler as state keeper, future callback, flow collector and
 * result forwarder. The tests cover the rules for replacing UI state, completing a Completer,
 * collecting through a GuardedCollector, sending activity results to the fragment that asked,
 * answering permission calls and delivering locations through their callbacks. Coroutine tests run
 * their suspend blocks through drive, which starts them in place and returns their failure, if
 * any.
 */
package app.bridge

import android.content.Intent
import android.location.Location
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LaunchedFragmentInfo
import app.plugin.WrappedHandler
import collect.GuardedCollector
import com.google.android.gms.location.LocationResult
import completion.Completer
import flow.Collector
import geolocation.ErrorCode
import location.LocationUpdateCallback as LUC
import methodcall.CallResult
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ActivityOutcome
import state.*

@RunWith(RobolectricTestRunner::class)
class StateFlowResultsTest {
    @Test
    fun updateStateFollowsTheStateRules() {
        val h = MultiRoleHandler(8)
        assertSame(StateDefaults.INITIAL, h.state)
        // kept[i] is the index of the step expected as state after step i: the second
        // LeveledState(2) leaves the first instance in place, a higher level replaces it, and
        // nothing replaces FinalState(4).
        val steps = listOf(ResettableState(5), LeveledState(2), LeveledState(2), LeveledState(3), FinalState(4), LeveledState(9))
        val kept = listOf(0, 1, 1, 3, 4, 4)
        for (i in steps.indices) {
            h.updateState(steps[i])
            assertSame(steps[kept[i]], h.state)
        }
        val plain = UiState(1)
        val other = MultiRoleHandler(8)
        other.updateState(plain)
        // Once a plain UiState is set, a ResettableState is refused with IllegalStateException and
        // the state stays as it was.
        assertThrows(IllegalStateException::class.java) { other.updateState(ResettableState(2)) }
        assertSame(plain, other.state)
    }

    @Test
    fun futureOutcomesCompleteTheCompleter() {
        val boom = IllegalStateException()
        // Completer.get wraps the stored failure, so the original exception is found as its cause.
        fun failure(c: Completer) = runCatching { c.get() }.exceptionOrNull()!!.cause
        val ok = Completer()
        MultiRoleHandler(0, ok).onSuccess("v")
        assertEquals("v", ok.get())
        val failed = Completer()
        MultiRoleHandler(0, failed).onError(boom)
        assertSame(boom, failure(failed))
        // A set that throws turns the success into a failure that holds that same exception.
        val badSet = object : Completer() {
            override fun set(value: Any?): Boolean = throw boom
        }
        MultiRoleHandler(0, badSet).onSuccess("v")
        assertSame(boom, failure(badSet))
    }

    private fun drive(block: suspend () -> Unit): Throwable? {
        var outcome: Result<Unit>? = null
        // The outcome is set only when the block finishes; the !! below needs the block to
        // complete without suspending, as the flows in these tests do.
        block.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        return outcome!!.exceptionOrNull()
    }

    @Test
    fun collectPassesValuesOnAndReleasesTheGuard() {
        var guard: GuardedCollector? = null
        // The flow keeps the collector it is given so the test can check the guard afterwards.
        val emitting: suspend (Collector) -> Unit = { guard = it as GuardedCollector; it.emit(1); it.emit(2) }
        val got = ArrayList<Any?>()
        val h = WrappedHandler(emitting)
        assertEquals(11, h.kind)
        assertNull(drive { h.collect { got.add(it) } })
        assertEquals(listOf(1, 2), got)
        // The guard is released after a normal finish and, below, after the flow throws, while the
        // IOException still reaches the caller.
        assertTrue(guard!!.released)
        val throwing: suspend (Collector) -> Unit = { guard = it as GuardedCollector; throw IOException() }
        assertTrue(drive { WrappedHandler(throwing).collect { } } is IOException)
        assertTrue(guard!!.released)
    }

    @Test
    fun activityResultGoesToTheLastRequestsFragment() {
        val m = FragmentManager()
        val got = ArrayList<Any?>()
        m.fragmentStore.fragments["f"] = object : FragmentManager.Fragment() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { got.addAll(listOf(requestCode, resultCode, data)) }
        }
        val h = WrappedHandler(0, m)
        val data = Intent("x")
        // Two launches for the same fragment key; the result goes to the last one, with request
        // code 2.
        m.launchedFragments.add(LaunchedFragmentInfo("f", 1))
        m.launchedFragments.add(LaunchedFragmentInfo("f", 2))
        h.onActivityResult(ActivityOutcome(-1, data))
        assertEquals(listOf(2, -1, data), got)
        // A last launch whose key has no fragment delivers nothing, and neither does an empty
        // launch list, so got keeps its three entries.
        m.launchedFragments.add(LaunchedFragmentInfo("gone", 3))
        h.onActivityResult(ActivityOutcome(0, null))
        m.launchedFragments.clear()
        h.onActivityResult(ActivityOutcome(0, null))
        assertEquals(3, got.size)
    }

    @Test
    fun permissionResultsAnswerTheCall() {
        val calls = ArrayList<Any?>()
        val r = object : CallResult {
            override fun success(result: Any?) { calls += result }
            override fun error(code: String?, message: String?, details: Any?) { calls += code }
            override fun notImplemented() {}
        }
        // complete answers success with the granted value, and inProgress answers an error with
        // code permissionRequestInProgress.
        WrappedHandler(0, r).complete(true)
        WrappedHandler(0, r).inProgress()
        assertEquals(listOf(true, "permissionRequestInProgress"), calls)
    }

    @Test
    fun locationGoesThroughProcessorToListenerOrStopsWithError() {
        val seen = ArrayList<Any?>()
        val key = "geolocator_use_mslAltitude"
        val client = LUC.Client().apply {
            // Each callback appends what it receives to seen, so the list shows which ones ran and
            // in what order.
            locationProcessor = LUC.LocationProcessor { seen += it.extras!!.get(key) }
            positionChangedCallback = LUC.PositionListener { seen += it }
            locationProvider = LUC.LocationProvider { seen += it }
            errorCallback = LUC.ErrorListener { seen += it }
            locationCallback = "updates"
        }
        // Wraps the locations in a LocationResult and hands it to a fresh WrappedHandler, with a
        // callback built from the client and options.
        fun deliver(options: LUC.Options?, vararg locations: Location) =
            WrappedHandler(0, LocationResult(locations.toList())).notifyListener(LUC(client, options))
        val old = Location("a")
        val newest = Location("b")
        // With options true, only the newest of two locations reaches the processor, whose extras
        // carry the flag as true, and then the listener; old is never given extras.
        deliver(LUC.Options(true), old, newest)
        // With no options and extras cleared, the processor still finds extras but no flag and
        // records null; an empty result calls nothing.
        deliver(null, newest.apply { extras = null })
        deliver(LUC.Options(true))
        assertEquals(listOf(true, newest, null, newest), seen)
        assertNull(old.extras)
        seen.clear()
        client.positionChangedCallback = null
        // Without a position listener, the provider is handed the client's locationCallback and
        // the error listener gets errorWhileAcquiringPosition.
        deliver(null, newest)
        assertEquals(listOf("updates", ErrorCode.errorWhileAcquiringPosition), seen)
    }
}

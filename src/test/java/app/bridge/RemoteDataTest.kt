package app.bridge

import android.database.MatrixCursor
import android.net.NetworkCapabilities
import androidx.fragment.app.KeyFactory
import app.plugin.WrappedHandler
import com.google.android.gms.common.internal.RemoteServiceStandIn
import com.google.crypto.tink.shaded.protobuf.LiteralByteString
import eventstore.EventStore
import eventstore.KeyValue
import java.security.GeneralSecurityException
import keydata.KeyMaterialKind
import keys.KeyManagerCore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.Request
import remote.ServiceApi
import remote.ServiceClient
import tasks.TaskSource

@RunWith(RobolectricTestRunner::class)
class RemoteDataTest {
    @Test
    fun remoteCallIsAnsweredThroughTheCallback() {
        val client = ServiceClient(RemoteServiceStandIn(mapOf("q" to "answer")))
        val found = TaskSource()
        MultiRoleHandler(ServiceApi(), Request("q")).accept(client, found)
        assertEquals("answer", found.getNow(null))
        val missing = TaskSource()
        MultiRoleHandler(ServiceApi(), Request("other")).accept(client, missing)
        assertTrue(missing.isCompletedExceptionally)
    }

    @Test
    fun newKeyRecordMakesARecordOfANewKey() {
        val km = KeyManagerCore("type/K", KeyMaterialKind.SYMMETRIC, KeyFactory(), mapOf(String::class.java to Any()))
        // The constructor accepts a class found in the manager's map, or Void, and rejects any
        // other with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MultiRoleHandler(km, Runnable::class.java) }
        MultiRoleHandler(km, Void::class.java)
        val h = MultiRoleHandler(km, String::class.java)
        val record = h.newKeyRecord(LiteralByteString(byteArrayOf(8, 16)))
        assertEquals("type/K", record.typeUrl)
        assertEquals(KeyMaterialKind.SYMMETRIC, record.keyMaterialType)
        val value = record.value.toByteArray()
        // The record value is 20 bytes for the 2-byte input, and only its first four bytes are
        // checked.
        assertEquals(20, value.size)
        assertArrayEquals(byteArrayOf(8, 0, 18, 16), value.copyOf(4))
        // One malformed input fails with the message "Unexpected proto", and the other is rejected
        // with a GeneralSecurityException that carries no cause.
        val bad = assertThrows(GeneralSecurityException::class.java) { h.newKeyRecord(LiteralByteString(byteArrayOf(18))) }
        assertEquals("Unexpected proto", bad.message)
        val invalid = assertThrows(GeneralSecurityException::class.java) { h.newKeyRecord(LiteralByteString(byteArrayOf(8, 24))) }
        assertNull(invalid.cause)
    }

    @Test
    fun cleanupDeletesOnlyEventsOlderThanTheCutoff() {
        val store = EventStore(RuntimeEnvironment.getApplication(), null, { 1000L }, EventStore.Config(100))
        val db = store.database
        // Rows sit at 899, 900 and 901, with the clock fixed at 1000 and 100 in the config;
        // execute reports one deletion and 900 survives, so only 899 counts as older.
        for (t in 899..901) db.execSQL("INSERT INTO events (timestamp_ms) VALUES (?)", arrayOf(t))
        assertEquals(1, WrappedHandler(0, store).execute())
        val left = db.rawQuery("SELECT timestamp_ms FROM events ORDER BY 1", null)
        val times = generateSequence { if (left.moveToNext()) left.getLong(0) else null }.toList()
        assertEquals(listOf(900L, 901L), times)
        // execute must leave no transaction open on the database.
        assertFalse(db.inTransaction())
    }

    @Test
    fun cursorRowsAreGroupedById() {
        val map = hashMapOf(7L to mutableSetOf(KeyValue("k", "v")))
        val h = WrappedHandler(0, map)
        // Builds a MatrixCursor with id, key and value columns from the given rows.
        fun cursor(vararg rows: Array<Any>) = MatrixCursor(arrayOf("id", "key", "value")).apply { rows.forEach(::addRow) }
        h.apply(cursor())
        assertEquals(mapOf(7L to setOf(KeyValue("k", "v"))), map)
        // An empty cursor leaves the map as it was; rows with a known id join that id's existing
        // set, and a new id gets a new set.
        assertNull(h.apply(cursor(arrayOf(1L, "a", "x"), arrayOf(1L, "b", "y"), arrayOf(7L, "c", "z"))))
        val expected = mapOf(1L to setOf(KeyValue("a", "x"), KeyValue("b", "y")), 7L to setOf(KeyValue("k", "v"), KeyValue("c", "z")))
        assertEquals(expected, map)
    }

    @Test
    fun networkTypesFollowCapabilityAndTransportOrder() {
        fun types(internet: Boolean, vararg transports: Int): List<String> {
            val b = NetworkCapabilities.Builder()
            if (internet) b.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            transports.forEach { b.addTransportType(it) }
            return WrappedHandler.getNetworkTypes(b.build())
        }
        // A null capability set, or one without the internet capability, gives just "none"
        // whatever transports it has.
        assertEquals(listOf("none"), WrappedHandler.getNetworkTypes(null))
        assertEquals(listOf("none"), types(false, 1))
        // Names come back in one fixed order regardless of the order the transports were added;
        // transport 5 is also reported as wifi, and transport 6 or no transport as "other".
        assertEquals(listOf("wifi", "ethernet", "vpn", "mobile", "bluetooth"), types(true, 2, 0, 4, 3, 1))
        assertEquals(listOf("wifi"), types(true, 5))
        assertEquals(listOf("other"), types(true, 6))
        assertEquals(listOf("other"), types(true))
    }
}

/*
 * Wraps one target object behind several callback and helper interfaces, and chooses behaviour
 * through the integer `kind` and the untyped `target`. Each constructor sets both fields, and each
 * method casts `target` to the one type it works on: a RecyclerView, a PlatformPlugin, a
 * FragmentManager, an EventStore, a cursor-grouping map, and so on. A handler is therefore only
 * usable through the methods that match the target it was built with; any other method fails on
 * the cast. For kind 17 only, `equals`, `hashCode` and `toString` delegate to the wrapped
 * FrameInfo. The companion keeps one process-wide instance built from a Context, plus a static
 * network-type classifier.
 */
package app.plugin

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.graphics.Typeface
import android.location.Location
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.HapticFeedbackConstants
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LaunchedFragmentInfo
import androidx.recyclerview.widget.RecyclerView

import atomic.AtomicValue

import camera.CaptureConfig
import camera.CaptureUseCase
import camera.FrameInfo

import channel.ClipboardFormat
import channel.HapticFeedbackType
import channel.SystemUiMode
import channel.SystemUiOverlay

import checks.Checks

import collect.GuardedCollector

import com.dexterous.flutterlocalnotifications.PermissionRequestListener
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2
import com.google.android.gms.location.LocationResult

import compat.Atomics
import compat.WindowSupport

import config.MutableOptions
import config.Options

import content.ContentInfoHolder

import creation.Creator
import creation.CreationState

import defaults.DefaultTarget

import eventstore.EventStore
import eventstore.KeyValue
import eventstore.StoreFunction

import flow.Collector
import flow.Stream

import font.TypefaceReceiver

import geolocation.ErrorCode

import io.flutter.plugin.platform.PlatformPlugin
import io.flutter.plugin.platform.PlatformViewsController2
import io.flutter.view.u_2

import location.LocationUpdateCallback

import methodcall.CallResult

import recycler.ItemHolder
import recycler.ItemLayoutParams
import recycler.UpdateOp

import result.ActivityOutcome
import result.ResultCallback

import support.CompatHelper

import sync.CriticalSection

import targets.TargetConfig

import tasks.Receiver

import text.TextHelper

import ui.EventHandler
import ui.EventListener

import java.io.FileNotFoundException
import java.io.IOException
import java.util.Collections
import java.util.UUID

import kotlin.coroutines.coroutineContext

import org.json.JSONException

class WrappedHandler : ResultCallback,
    u_2,
    PermissionRequestListener,
    CriticalSection,
    TypefaceReceiver,
    Stream,
    StoreFunction,
    Receiver,
    EventListener,
    EventHandler {

    /**
     * Selects behaviour where the code branches on it: 17 switches `equals`/`hashCode`/`toString`
     * to FrameInfo, and 16 in the int constructor routes to `initOptions`. The constructors assign
     * 0, 4, 11, 16, 17, 18 or a caller-chosen value.
     */
    @JvmField
    var kind: Int = 0

    /**
     * The single object that every method casts to its own expected type. With Kotlin's `as`, a
     * handler built around a different type throws ClassCastException on such a call.
     */
    @JvmField
    var target: Any? = null

    /**
     * `initOptions` sets both `kind` (16) and `target`, so this constructor needs no assignments
     * of its own.
     */
    constructor(store: MutableOptions) {
        initOptions(store)
    }

    /**
     * Only `kind` is set here, so `target` stays null until something assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Builds the singleton form used by `getOrCreate`, with `target` set to the SignInStorage.
     * `refresh()` runs before any `getValue` so the reads see the current stored state.
     */
    constructor(context: Context) {
        this.kind = 0
        val preferences = SignInStorage.getInstance(context)
        this.target = preferences
        preferences.refresh()
        val accountId: String? = preferences.getValue("defaultGoogleSignInAccount")
        // TextUtils.isEmpty treats null and "" alike, so the options lookup runs only for a
        // non-empty account id, which `keyFor` combines into the key.
        if (!TextUtils.isEmpty(accountId)) {
            val options: String? = preferences.getValue(SignInStorage.keyFor("googleSignInOptions", accountId))
            if (options != null) {
                try {
                    // A JSONException from malformed stored options is swallowed, so construction
                    // never fails on bad stored data.
                    GoogleSignInOptions.fromJson(options)
                } catch (unused: JSONException) {
                }
            }
        }
    }

    /**
     * Kind 16 builds fresh capture options through `initOptions`. Every other kind gets a
     * DefaultTarget.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> initOptions(MutableOptions.create())
            else -> this.target = DefaultTarget()
        }
    }

    /**
     * Kind 17 makes the handler a value type: two handlers compare and hash equal whenever their
     * FrameInfo targets do.
     */
    constructor(size: Size, rect: Rect, rotation: Int) {
        this.kind = 17
        this.target = FrameInfo(size, rect, rotation)
    }

    /**
     * Kind 4 holds an atomic that starts at PENDING. `markCreated` later swaps it to CREATED.
     */
    constructor(creator: Creator) {
        this.kind = 4
        this.target = Atomics.create(CreationState.PENDING)
    }

    /**
     * From Android N_MR1 the platform-backed holder is used. Older versions get CompatHelper, with
     * the extra argument passed as is.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        this.kind = 18
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = ContentInfoHolder(contentUri, description, linkUri)
        } else {
            this.target = CompatHelper(contentUri, description, linkUri, 16)
        }
    }

    /**
     * Kind 11 holds a suspending block that `collect` runs against a guarded collector.
     */
    constructor(block: suspend (Collector) -> Unit) {
        this.kind = 11
        this.target = block
    }

    /**
     * Generic form, used when the caller supplies a target directly, such as a RecyclerView,
     * PlatformPlugin, CallResult or LocationResult.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    // Binds the options to the capture use case, rejecting a different target class.
    private fun initOptions(store: MutableOptions) {
        // This also overrides any kind set earlier, so a handler built from MutableOptions always
        // reports 16.
        this.kind = 16
        this.target = store
        val classOption = TargetConfig.TARGET_CLASS
        // A missing entry reads as null, so only an explicitly different class fails. An absent or
        // matching class passes and is then written.
        val targetClass = store.retrieve(classOption, null) as Class<*>?
        if (targetClass != null && targetClass != CaptureUseCase::class.java) {
            Checks.fail("Invalid target class configuration for ", this, ": ", targetClass)
            throw NullPointerException()
        }
        // Written only after the check, so a rejected store is left unmodified.
        store.insert(classOption, CaptureUseCase::class.java)
        val nameOption = TargetConfig.TARGET_NAME
        // An existing target name is kept. Otherwise a unique one is generated as CaptureUseCase's
        // canonical name, a dash, and a random UUID.
        if (store.retrieve(nameOption, null) == null) {
            store.insert(nameOption, CaptureUseCase::class.java.canonicalName + "-" + UUID.randomUUID())
        }
    }

    override suspend fun collect(collector: Collector) {
        // The guard is built from the caller's coroutine context, so emissions from the block are
        // checked against the context `collect` runs in.
        val safeCollector = GuardedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (this.target as suspend (Collector) -> Unit).invoke(safeCollector)
        } finally {
            // Runs in `finally` so the guard's intercepted state is released even when the block
            // throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    suspend fun beginCreating() {
        throw NullPointerException()
    }

    /**
     * Delivers an activity result to the fragment that launched most recently. It pops the newest
     * launch record, resolves the fragment by its `who` id, and forwards the request code, result
     * code and data.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityOutcome
        val manager = this.target as FragmentManager
        // `pollLast` removes the record, so each result consumes exactly one launch entry, newest
        // first. An empty queue logs and returns.
        val info = manager.launchedFragments.pollLast() as LaunchedFragmentInfo?
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.who
        val requestCode = info.requestCode
        val fragment = manager.fragmentStore.findFragmentByWho(who)
        // The fragment may be gone by the time the result arrives. That case logs and drops the
        // result.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    /**
     * Deletes events older than the configured clean-up age and returns the deleted row count. For
     * example, with clock time 10_000 and cleanUpAgeMs 3_000 the cutoff is 7_000, and rows with
     * timestamp_ms below 7_000 are removed.
     */
    override fun execute(): Any? {
        val eventStore = this.target as EventStore
        val cutoff = eventStore.clock.getTime() - eventStore.config.cleanUpAgeMs
        val database: SQLiteDatabase = eventStore.getDatabase()
        database.beginTransaction()
        try {
            val deletedRows = database.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
            // Marked successful before returning, so the `finally` below commits. If `delete`
            // throws, `endTransaction` runs unmarked and rolls back.
            database.setTransactionSuccessful()
            return deletedRows
        } finally {
            database.endTransaction()
        }
    }

    fun buildConfig(): CaptureConfig {
        // Builds the config from an Options snapshot of the mutable store this handler was built
        // with (kind 16).
        return CaptureConfig(Options.from(this.target as MutableOptions))
    }

    /**
     * Groups cursor rows into the target map keyed by column 0. Each row adds a KeyValue of
     * columns 1 and 2 to that id's set, which is created on first sight. The map is the result, so
     * this returns null.
     */
    override fun apply(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = this.target as HashMap<Long, MutableSet<KeyValue>>
        val cursor = value as Cursor
        // Reads from the cursor's current position to its end. The cursor is not closed here, so
        // the caller keeps ownership.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            var set = map[id]
            if (set == null) {
                set = HashSet()
                map[id] = set
            }
            set.add(KeyValue(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    /**
     * Applies a loaded typeface to the text helper.
     */
    override fun setTypeface(typeface: Typeface?) {
        val helper: TextHelper = (this.target as TextHelper)
        val callback = helper.fontCallback
        if (callback != null) {
            // Cancelling the pending font callback first stops an earlier load from overwriting
            // the typeface set here.
            callback.cancelled = true
        }
        // Identity comparison: passing the same instance again skips the relayout.
        if (helper.typeface !== typeface) {
            helper.typeface = typeface
            helper.recalculate(false)
        }
    }

    /**
     * Reports a concurrent permission request as an error on the pending method call, with code
     * `permissionRequestInProgress`.
     */
    override fun inProgress() {
        (this.target as CallResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    /**
     * Returns the grant decision to the method call as its success value.
     */
    override fun complete(granted: Boolean) {
        (this.target as CallResult).success(granted)
    }

    override fun equals(other: Any?): Boolean {
        return when (this.kind) {
            // Compares FrameInfo with the other handler's target. A non-handler argument compares
            // against null.
            17 -> (this.target as FrameInfo).equals((other as? WrappedHandler)?.target)
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (this.kind) {
            // Kept consistent with `equals`: kind 17 hashes the FrameInfo, other kinds use
            // identity.
            17 -> (this.target as FrameInfo).hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            17 -> (this.target as FrameInfo).toString()
            else -> super.toString()
        }
    }

    /**
     * Forwards a queued adapter update to the layout manager by command code: 1 add, 2 remove, 4
     * update, 8 move. Any other code is ignored.
     */
    fun dispatchUpdate(op: UpdateOp) {
        val view: RecyclerView = (this.target as RecyclerView)
        when (op.cmd) {
            1 -> view.layoutManager.onItemsAdded(op.positionStart, op.itemCount)
            2 -> view.layoutManager.onItemsRemoved(op.positionStart, op.itemCount)
            4 -> view.layoutManager.onItemsUpdated(op.positionStart, op.itemCount)
            8 -> view.layoutManager.onItemsMoved(op.positionStart, op.itemCount)
        }
    }

    fun disposeView(id: Int) {
        val controller = this.target as PlatformViewsController2
        // The id is removed from viewIdsInUse before the unknown-view check, so unknown ids are
        // dropped from it too.
        controller.viewIdsInUse.remove(id)
        // Lookup happens after the removal above. An id with no registered view logs an error and
        // returns before any cleanup.
        if (controller.platformViews.get(id) == null) {
            Log.e("PlatformViewsController2", "Disposing unknown platform view with id: $id")
            return
        }
        y1_2.j()
        controller.platformViews.remove(id)
    }

    /**
     * Finds the attached holder bound to a position. Unfiltered children include hidden views.
     */
    fun findViewHolderForPosition(position: Int): ItemHolder? {
        val recyclerView = (this.target as RecyclerView)
        val itemCount = recyclerView.childHelper.getUnfilteredChildCount()
        return ((0 until itemCount).mapNotNull { index ->
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getUnfilteredChildAt(index)) ?: return@mapNotNull null
            // Invalid holders and holders at other positions are skipped.
            if (holder.isInvalid() || holder.position != position) {
                return@mapNotNull null
            }
            // A match that is a hidden view yields null. The scan continues, so the first
            // non-hidden match wins, or null if none exists.
            if (recyclerView.childHelper.hiddenViews.contains(holder.itemView)) {
                null
            } else {
                holder
            }
        }).firstOrNull()
    }

    /**
     * Reads the first clipboard item as text. Only a null format or PLAIN_TEXT is served. Direct
     * text is returned as is; otherwise only a `content` URI is resolved, through `coerceToText`.
     */
    fun getClipboardText(format: ClipboardFormat?): CharSequence? {
        val activity = (this.target as PlatformPlugin).activity
        val clipboardManager: ClipboardManager = (activity.getSystemService("clipboard") as ClipboardManager)
        val hasPrimaryClip = clipboardManager.hasPrimaryClip()
        try {
            if (!hasPrimaryClip) {
                return null
            }
            val clip = clipboardManager.primaryClip
            // A missing clip or any other requested format gives null.
            if (clip == null || format != null && format != ClipboardFormat.PLAIN_TEXT) {
                return null
            }
            val item = clip.getItemAt(0)
            val text = item.text
            if (text != null) {
                return text
            }
            val uri = item.uri
            if (uri == null) {
                Log.w("PlatformPlugin", "Clipboard item contained no textual content nor a URI to retrieve it from.")
                return null
            }
            val scheme = uri.scheme
            if (scheme != "content") {
                Log.w("PlatformPlugin", "Clipboard item contains a Uri with scheme '$scheme'that is unhandled.")
                return null
            }
            val fileDescriptor = activity.contentResolver.openTypedAssetFileDescriptor(uri, "text/*", null)
            val result = item.coerceToText(activity)
            if (fileDescriptor == null) {
                return result
            }
            // The descriptor only served as a readability probe. It is closed, and a plain
            // IOException on close is logged but the coerced text is still returned.
            try {
                fileDescriptor.close()
            } catch (fileNotFoundException: FileNotFoundException) {
                // Reported as an unreadable content URI below.
                throw fileNotFoundException
            } catch (e: IOException) {
                Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e)
            }
            return result
        } catch (securityException: SecurityException) {
            Log.w("PlatformPlugin", "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview", securityException)
            return null
        } catch (fileNotFoundException: FileNotFoundException) {
            Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.")
            return null
        } catch (e: IOException) {
            Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e)
            return null
        }
    }

    /**
     * Marks holders in the half-open range [startIndex, startIndex + count) as updated and queues
     * the payload. For example, start 3 with count 2 affects positions 3 and 4 only.
     */
    fun notifyItemRangeChanged(startIndex: Int, count: Int, payload: Any?) {
        val recyclerView = (this.target as RecyclerView)
        val childCount = recyclerView.childHelper.getUnfilteredChildCount()
        val itemRangeLength = startIndex + count
        for (i in 0 until childCount) {
            val child = recyclerView.childHelper.getUnfilteredChildAt(i)
            val holder = RecyclerView.getChildViewHolderInt(child)
            if (holder != null) {
                // Ignored holders are left untouched.
                if (holder.shouldIgnore()) {
                    continue
                }
                val updatePos = holder.position
                if (updatePos >= startIndex && updatePos < itemRangeLength) {
                    holder.addFlags(ItemHolder.FLAG_UPDATE)
                    if (payload == null) {
                        // A null payload adds FLAG_ADAPTER_FULLUPDATE. Payloads are only appended
                        // while it is unset, so a full update is not narrowed by later payloads.
                        holder.addFlags(ItemHolder.FLAG_ADAPTER_FULLUPDATE)
                    } else if (holder.flags and ItemHolder.FLAG_ADAPTER_FULLUPDATE == 0) {
                        if (holder.payloads == null) {
                            holder.payloads = ArrayList()
                            holder.unmodifiablePayloads = Collections.unmodifiableList(holder.payloads)
                        }
                        holder.payloads.add(payload)
                    }
                    (child.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }
        // Cached holders in the range are flagged and recycled, not rebound in place.
        val recycler = recyclerView.recycler
        // The loop walks backwards because `recycleCachedViewAt` removes the entry, so the indices
        // still to visit keep pointing at the same holders.
        for (j: Int in recycler.cachedViews.indices.reversed()) {
            val cachedHolder = recycler.cachedViews[j]
            if (cachedHolder == null) {
                continue
            }
            val pos2 = cachedHolder.position
            if (pos2 >= startIndex && pos2 < itemRangeLength) {
                cachedHolder.addFlags(ItemHolder.FLAG_UPDATE)
                recycler.recycleCachedViewAt(j)
            }
        }
        // Records that item contents changed so the next layout pass can act on it.
        recyclerView.itemsChanged = true
    }

    /**
     * Shifts every holder at or after `positionStart` forward by `itemCount`. For example,
     * inserting 2 items at 5 moves a holder at 5 to 7 and leaves one at 4 unchanged.
     */
    fun offsetPositionsForInsert(positionStart: Int, itemCount: Int) {
        val recyclerView = (this.target as RecyclerView)
        val size = recyclerView.childHelper.getUnfilteredChildCount()
        for (index in 0 until size) {
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getUnfilteredChildAt(index))
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
                // Structure is flagged only when an attached holder actually shifted.
                recyclerView.state.structureChanged = true
            }
        }
        // Cached holders are shifted too, so a later reuse binds them at the right position.
        // Unlike attached ones, they are not filtered by `shouldIgnore`.
        val cachedViews = recyclerView.recycler.cachedViews
        val cachedCount = cachedViews.size
        for (index in 0 until cachedCount) {
            val holder = cachedViews[index]
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, true)
            }
        }
        // A relayout is requested and items marked added or removed even when no holder moved.
        recyclerView.requestLayout()
        recyclerView.itemsAddedOrRemoved = true
    }

    /**
     * Renumbers holders for a single-item move. The moved item jumps by `to - from` and the items
     * between shift one step the other way. For example, from 2 to 5: 2 becomes 5 and 3, 4, 5
     * become 2, 3, 4. From 5 to 2: 5 becomes 2 and 2, 3, 4 become 3, 4, 5.
     */
    fun offsetPositionsForMove(from: Int, to: Int) {
        val recyclerView = (this.target as RecyclerView)
        val childCount = recyclerView.childHelper.getUnfilteredChildCount()
        val start: Int
        val end: Int
        val increment: Int
        if (from < to) {
            start = from
            end = to
            increment = -1
        } else {
            end = from
            start = to
            increment = 1
        }
        for (index in 0 until childCount) {
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.childHelper.getUnfilteredChildAt(index))
            if (holder != null) {
                val position = holder.position
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(increment, false)
                    }
                    recyclerView.state.structureChanged = true
                }
            }
        }
        // The same renumbering is repeated for cached holders so recycled views stay in step. It
        // does not set `structureChanged`.
        val cachedViews = recyclerView.recycler.cachedViews
        val cachedStart: Int
        val cachedEnd: Int
        var cachedIncrement = -1
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedIncrement = 1
        }
        val cachedCount = cachedViews.size
        for (index in 0 until cachedCount) {
            val holder = cachedViews[index]
            if (holder != null) {
                val position = holder.position
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedIncrement, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.itemsAddedOrRemoved = true
    }

    fun markCreated() {
        val state = this.target as AtomicValue
        // The swap is unconditional, so the state becomes CREATED before the previous value is
        // checked. A previous value of CREATING throws.
        if (AtomicValue.UPDATER.getAndSet(state, CreationState.CREATED) == CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Sets legacy system UI flags from the requested overlays. Any edge-to-edge mode is left first
     * so the window fits system windows again. The base value depends on whether the list is
     * empty.
     */
    fun applySystemUiFlags(overlays: ArrayList<*>) {
        val flutterPlugin = (this.target as PlatformPlugin)
        if (flutterPlugin.edgeToEdge) {
            flutterPlugin.edgeToEdge = false
            WindowSupport.setFitsSystemWindows(flutterPlugin.activity.window, true)
        }
        var flags = if (overlays.isEmpty()) 5894 else 1798
        for (i in 0 until overlays.size) {
            when (overlays[i] as SystemUiOverlay) {
                SystemUiOverlay.TOP_OVERLAYS -> flags = flags and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
                // Each listed overlay only clears its own bits, so repeated entries have no
                // further effect and other values are ignored.
                SystemUiOverlay.BOTTOM_OVERLAYS -> flags = flags and 0x202.inv()
                else -> {}
            }
        }
        flutterPlugin.systemUiFlags = flags
        // The flags are stored on the plugin and then applied. Both steps are needed for the
        // change to take effect.
        flutterPlugin.updateSystemUiOverlays()
    }

    /**
     * Switches the plugin's system UI mode. Any mode but EDGE_TO_EDGE first leaves edge-to-edge.
     */
    fun setSystemUiMode(mode: SystemUiMode?) {
        val flutterPlugin = (this.target as PlatformPlugin)
        val activity = flutterPlugin.activity
        val edgeToEdge = SystemUiMode.EDGE_TO_EDGE
        if (mode != edgeToEdge && flutterPlugin.edgeToEdge) {
            flutterPlugin.edgeToEdge = false
            WindowSupport.setFitsSystemWindows(activity.window, true)
        }
        val decorViewSystemUiVisibility: Int
        if (mode == SystemUiMode.LEAN_BACK) {
            decorViewSystemUiVisibility = 1798
        } else if (mode == SystemUiMode.IMMERSIVE) {
            decorViewSystemUiVisibility = 3846
        } else {
            // Only the three immersive-style modes reach the flag update below. A null mode,
            // EDGE_TO_EDGE below Android Q, and any other value return here without setting flags.
            if (mode != SystemUiMode.IMMERSIVE_STICKY) {
                if (mode == edgeToEdge && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    flutterPlugin.edgeToEdge = true
                    // Visibility is cleared and the window stops fitting system windows, so
                    // content draws behind the bars.
                    activity.window.decorView.setSystemUiVisibility(0)
                    WindowSupport.setFitsSystemWindows(activity.window, false)
                    // A stored style is reapplied because clearing the visibility above may have
                    // reset it.
                    val style = flutterPlugin.systemUiStyle
                    if (style != null) {
                        flutterPlugin.setSystemUiStyle(style)
                    }
                }
                return
            }
            decorViewSystemUiVisibility = 5894
        }
        flutterPlugin.systemUiFlags = decorViewSystemUiVisibility
        flutterPlugin.updateSystemUiOverlays()
    }

    /**
     * Delivers the newest location from a result to the geolocator client, holding the callback's
     * lock so deliveries for one callback do not interleave.
     */
    override fun notifyListener(listener: Any?) {
        val callback = listener as LocationUpdateCallback
        val locationResult = this.target as LocationResult
        synchronized(callback) {
            if (callback.client.positionChangedCallback != null) {
                val locations = locationResult.locations
                val size = locations.size
                // Only the last location in the result is used. An empty result returns quietly
                // here, inside the lock.
                val lastLocation: Location? = if (size == 0) {
                    null
                } else {
                    locations[size - 1]
                }
                if (lastLocation == null) {
                    return
                }
                if (lastLocation.extras == null) {
                    lastLocation.extras = Bundle.EMPTY
                }
                if (callback.options != null) {
                    // The caller's MSL-altitude preference travels with the location in its
                    // extras.
                    lastLocation.extras.putBoolean("geolocator_use_mslAltitude", callback.options.useMslAltitude)
                }
                // The processor runs before the listener, so the listener receives the processed
                // location.
                callback.client.locationProcessor.process(lastLocation)
                callback.client.positionChangedCallback.onPositionChanged(lastLocation)
                return
            }
            // Reached only when no position callback is registered. Updates are removed so no
            // further results arrive, and the error callback is notified if one is set.
            Log.e("FlutterGeolocator", "LocationCallback was called with empty locationResult or no positionChangedCallback was registered.")
            val client = callback.client
            client.locationProvider.removeLocationUpdates(client.locationCallback)
            val onErrorCallback = callback.client.errorCallback
            if (onErrorCallback != null) {
                onErrorCallback.onError(ErrorCode.errorWhileAcquiringPosition)
            }
        }
    }

    /**
     * Maps each feedback type to a platform haptic constant on the window's decor view. The three
     * notification types play only on Android R and above and do nothing on older versions.
     */
    fun performHaptic(type: HapticFeedbackType) {
        val decorView = (this.target as PlatformPlugin).activity.window.decorView
        when (type) {
            HapticFeedbackType.STANDARD -> decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            HapticFeedbackType.LIGHT_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            HapticFeedbackType.MEDIUM_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            HapticFeedbackType.HEAVY_IMPACT -> decorView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            HapticFeedbackType.SELECTION_CLICK -> decorView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            HapticFeedbackType.SUCCESS_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            }
            HapticFeedbackType.WARNING_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
            HapticFeedbackType.ERROR_NOTIFICATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                decorView.performHapticFeedback(HapticFeedbackConstants.REJECT)
            }
            else -> {}
        }
    }

    /**
     * Both this handler's monitor and the storage's own lock are held, so clearing cannot overlap
     * other users of that lock.
     */
    @Synchronized
    fun clearPreferences() {
        val storage = this.target as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            // Removes every stored key. SharedPreferences.Editor.apply writes to disk
            // asynchronously, so the call can return before the data is persisted.
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {
        /**
         * Process-wide handler, set only by `getOrCreate`.
         */
        @JvmField
        var instance: WrappedHandler? = null

        /**
         * Lists transport names in a fixed order: wifi, ethernet, vpn, mobile, bluetooth. For
         * example, a network with Wi-Fi and VPN transports gives ["wifi", "vpn"].
         */
        @JvmStatic
        fun getNetworkTypes(networkCapabilities: NetworkCapabilities?): ArrayList<String> {
            val networkTypes = ArrayList<String>()
            // A missing capabilities object, or one without NET_CAPABILITY_INTERNET, gives just
            // ["none"].
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                networkTypes.add("none")
                return networkTypes
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                networkTypes.add("wifi")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkTypes.add("ethernet")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                networkTypes.add("vpn")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkTypes.add("mobile")
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkTypes.add("bluetooth")
            }
            // Internet capability is already known here, so an internet-capable network with none
            // of the five listed transports yields ["other"].
            if (networkTypes.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // default to other
                networkTypes.add("other")
            }
            if (networkTypes.isEmpty()) {
                networkTypes.add("none")
            }
            return networkTypes
        }

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): WrappedHandler {
            // Only the application context is kept, so a short-lived activity passed in is not
            // held by the singleton.
            val applicationContext = context.applicationContext
            synchronized(WrappedHandler::class.java) {
                var handler = instance
                // Created once. Later calls return the same handler whatever context they pass,
                // and the storage it reads was fixed at first creation.
                if (handler == null) {
                    handler = WrappedHandler(applicationContext)
                    instance = handler
                }
                return handler
            }
        }
    }
}

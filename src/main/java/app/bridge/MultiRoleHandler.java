/*
 * Implements a single class whose integer role decides which of its many interface methods apply,
 * while the one target field holds the object that role works on. Constructors set role and target
 * together; a few also build the target or register a channel handler as they run. Most instance
 * methods cast target to the type their role expects, so a call made under the wrong role fails
 * with ClassCastException. The roles cover an encoded SharedPreferences store, a wrapper around a
 * camera image source, child bounds inside a padded layout, hover timing in cascading popups, a
 * state flow with ranked updates, key record creation, future completion, window insets dispatch
 * and several Flutter method channels. onMethodCall picks its channel protocol by role:
 * localization, platform views, text processing, spell check, or text input by default.
 */
package app.bridge;

import a11y.AccessibilityChannelOwner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.KeyFactory;

import app.plugin.WrappedHandler;

import binding.HandlerSlot;

import callbacks.OwnerCallback;

import camera.ImageAvailableListener;
import camera.ImageReaderSource;
import camera.TagSet;

import channels.CallChannel;
import channels.CallCodec;
import channels.CallHandler;
import channels.CallResult;
import channels.ChannelCall;
import channels.MessageHandler;

import client.RemoteClient;

import common.Box;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.Builder;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.LiteralByteString;

import completion.Completer;

import coordinator.ChildBehavior;
import coordinator.ChildParams;

import core.TaggedBox;

import dispatch.CallbackDispatcher;

import errors.Failures;

import flow.MutableState;
import flow.StateFlows;

import frames.FrameProperties;

import futures.FutureListener;

import hover.HoverTask;

import html.HtmlCallback;
import html.HtmlJobRunner;

import image.ForwardingListener;
import image.ImageFrame;
import image.ImageSource;
import image.SettableFrame;

import insets.InsetsListener;
import insets.ViewInsets;
import insets.WindowInsetsState;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.InputTargetType;
import io.flutter.plugin.editing.SpellCheckPlugin;
import io.flutter.plugin.editing.TextInputMethodHandler;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.AccessibilityBridge;

import ipc.BinderProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import keydata.KeyMaterialKind;
import keydata.KeyRecord;

import keys.KeyManagerCore;

import lang.Equality;

import listeners.IndexListener;

import localization.LocaleResources;

import menu.ItemHoverListener;
import menu.MultiRoleCallback;
import menu.PositionListener;

import messaging.Messenger;

import metadata.FrameMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelWriter;

import plugins.DelegateSlot;

import popup.CascadingPopup;
import popup.MenuEntry;
import popup.MenuModel;
import popup.ShownMenu;

import processtext.TextProcessor;

import quirks.DeviceQuirks;

import remote.Request;
import remote.ResultCallback;
import remote.ServiceApi;
import remote.ServiceClient;
import remote.ServiceProxy;

import rpc.CallFeatures;
import rpc.CallRegistration;
import rpc.RemoteCall;

import sentinels.Sentinels;

import state.FinalState;
import state.LeveledState;
import state.ResettableState;
import state.StateDefaults;
import state.UiState;

import storage.EncodedStore;

import systemchannels.ChannelPort;
import systemchannels.ChannelResult;
import systemchannels.EditingStates;
import systemchannels.InputConfiguration;
import systemchannels.InputKind;
import systemchannels.RoleHandler;

import tasks.TaskSource;

/**
 * A multi-purpose handler. Which members are used depends on {@link #role}.
 */
public class MultiRoleHandler implements ChildBoundsCallback, EncodedStore, PositionListener, IndexListener,
        ItemHoverListener, ImageReaderSource, InsetsListener, MessageHandler, CallHandler, FutureListener,
        RemoteCall {
    /**
     * Chosen once at construction and never changed; it decides which cast of target is valid and
     * which branch onMethodCall takes.
     */
    public final int role;
    /**
     * Holds the role's working object, such as SharedPreferences, an ImageSource, a CallChannel, a
     * MutableState or a Completer; it stays null for roles the constructors do not fill.
     */
    public Object target;

    /**
     * Builds the target itself for roles 8, 9, 24, 25 and 26; for any other role target stays
     * null.
     */
    public MultiRoleHandler(int role) {
        this.role = role;
        switch (role) {
            case 8:
                // Role 8 starts the flow at StateDefaults.INITIAL, the value updateState treats as
                // replaceable.
                target = StateFlows.create(StateDefaults.INITIAL);
                return;
            case 9:
                target = new androidx.lifecycle.b0_2();
                return;
            case 24:
                {
                    // The callback gets this handler, so the dispatcher can call back into the
                    // object that owns it.
                    OwnerCallback callback = new OwnerCallback(this);
                    target = new CallbackDispatcher(callback);
                    return;
                }
            case 25:
                {
                    // Stores whatever the device quirk list yields for this quirk class, so later
                    // code can test the quirk through target.
                    target = DeviceQuirks.getQuirks().get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                    return;
                }
            case 26:
                {
                    target = DeviceQuirks.getQuirks().get(ExtraCroppingQuirk.class);
                    return;
                }
            // Roles without a case keep a null target.
            default:
                return;
        }
    }

    /**
     * A null frame yields null, which lets acquireLatestImage and acquireNextImage pass an empty
     * source through unchanged.
     */
    public static SettableFrame wrapImage(ImageFrame imageProxy) {
        if (imageProxy == null) return null;
        // The new frame keeps the source frame's width, height and timestamp, with no tag metadata
        // beyond TagSet.EMPTY.
        return new SettableFrame(imageProxy, new Size(imageProxy.getWidth(), imageProxy.getHeight()),
                new FrameProperties(new FrameMetadata(null, TagSet.EMPTY, imageProxy.getFrameInfo().getTimestamp())));
    }

    /**
     * Both key and value go through encodeKey, so getPref must undo the same transform when
     * reading.
     */
    @Override
    public void putString(String key, String value) {
       SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
       editor.putString(encodeKey(key), encodeKey(value));
       // apply() writes in the background and does not report a failure, unlike the commit() calls
       // in removeKeys and clearTransactionId.
       editor.apply();
    }

    /**
     * Reverses encodeKey on the stored value and Base64-decodes it; a missing key gives an empty
     * string rather than null.
     */
    @Override
    public String getPref(String key) {
       // Lookup uses the encoded key, the same form putString stored it under.
       key = encodeKey(key);
       SharedPreferences preferences = ((SharedPreferences) target);
       String value = preferences.getString(key, null);
       if (value == null) {
          return "";
       }
       // Values shorter than three characters are left as they are by encodeKey, so they are
       // decoded directly.
       if (value.length() < 3) {
          return new String(Base64.decode(value, Base64.URL_SAFE));
       } else {
          // Undoes encodeKey: the last two characters become the front and the rest is reversed
          // after them. Example: stored "\n=IYW" gives "YW" plus "I=\n", that is "YWI=\n", which
          // decodes to "ab".
          int prefixLength = 2;
          String base64Value =
                          value.substring(value.length() - prefixLength)
                                  .concat(
                                          new StringBuilder(value.substring(0, value.length() - prefixLength))
                                                  .reverse()
                                                  .toString());
          return new String(Base64.decode(base64Value, Base64.URL_SAFE));
       }
    }

    /**
     * Each plain key is encoded before removal, so it matches the form putString stored.
     */
    @Override
    public void removeKeys(String[] keys) {
       SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
       for (String k : keys) {
          k = encodeKey(k);
          editor.remove(k);
       }
       // commit() writes at once and blocks until done, so the removals are on disk when this
       // returns.
       editor.commit();
    }

    /**
     * Deletes only the entry stored under the plain key "TXN_ID"; it is encoded first to match how
     * putString stored it.
     */
    @Override
    public void clearTransactionId() {
       SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
       editor.remove(encodeKey("TXN_ID"));
       editor.commit();
    }

    /** URL-safe Base64 of the key, with the part after the first two characters reversed and moved in front. */
    public static String encodeKey(String key) {
       // URL_SAFE is without NO_WRAP, so the Base64 text ends in a newline, which becomes
       // the first character after the reversal. Example: "ab" encodes to "YWI=\n", so the result
       // is "\n=I" followed by "YW", giving "\n=IYW".
       String b64Encoded = Base64.encodeToString(key.getBytes(), Base64.URL_SAFE);
       int prefixLength = 2;
       // Text this short is returned without rearranging, and getPref's short branch reads it back
       // the same way.
       if (b64Encoded.length() < 3) {
          return b64Encoded;
       }
       return new StringBuilder()
               .append(b64Encoded.substring(prefixLength))
               .reverse()
               .append(b64Encoded.substring(0, prefixLength))
               .toString();
    }

    /**
     * Sets role and target as given, with no checks; the caller must pass a target of the type the
     * role's methods cast to.
     */
    public MultiRoleHandler(int role, Object target) {
        this.role = role;
        this.target = target;
    }

    /**
     * Role 28 keeps only the string as its target.
     */
    public MultiRoleHandler(String value) {
        role = 28;
        target = value;
    }

    /**
     * Role 12 keeps the registration as target.
     */
    public MultiRoleHandler(CallRegistration registration, CallFeatures features) {
        role = 12;
        target = registration;
    }

    /**
     * Role 29 keeps the request as target, and accept later writes it into the outgoing parcel.
     */
    public MultiRoleHandler(ServiceApi api, Request request) {
        role = 29;
        target = request;
    }

    /**
     * Role 1 is the encoded preference store; putString, getPref, removeKeys and
     * clearTransactionId all read this private SharedPreferences file.
     */
    public MultiRoleHandler(Context context, String spname) {
        role = 1;
        target = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
    }

    /**
     * Registers a handler on a method channel as it is built, so messages may arrive as soon as
     * the constructor returns.
     */
    public MultiRoleHandler(Messenger messenger, int role) {
        this.role = role;
        switch (role) {
            case 19:
                {
                    // Role 19 puts a MultiRoleCallback holding this handler on the
                    // "flutter/scribe" channel and does not keep the channel, so target stays
                    // null.
                    MultiRoleCallback callback = new MultiRoleCallback(11, this);
                    new CallChannel(messenger, "flutter/scribe", CallCodec.INSTANCE).setCallHandler(callback);
                    return;
                }
            default:
                {
                    // Every other role puts a RoleHandler on "flutter/navigation" and keeps the
                    // channel in target, so later code can send calls on it.
                    RoleHandler handler = new RoleHandler(1);
                    CallChannel channel = new CallChannel(messenger, "flutter/navigation", CallCodec.INSTANCE);
                    target = channel;
                    channel.setCallHandler(handler);
                    return;
                }
        }
    }

    /**
     * Checks before storing that the key manager can produce the requested primitive class;
     * otherwise it throws IllegalArgumentException and no handler is built.
     */
    public MultiRoleHandler(KeyManagerCore keyManager, Class output) {
        role = 27;
        // Void.class is accepted even when the manager has no factory for it.
        if (!keyManager.primitiveFactories.keySet().contains(output) && !Void.class.equals(output)) {
            throw new IllegalArgumentException(
                    "Given internalKeyMananger "
                            + keyManager.toString()
                            + " does not support primitive class "
                            + output.getName());
        }
        target = keyManager;
    }

    /**
     * Returns the target's top padding, the upper edge that children lie within. getParentEnd
     * gives the matching lower edge.
     */
    @Override
    public int getParentStart() {
        return ((ChildLayout) target).getPaddingTop();
    }

    /**
     * Looks up a string resource by name in the app's own package, in the given locale or in the
     * context's current locale when locale is null; returns null if no such resource exists.
     */
    public String getLocalizedString(String key, String locale) {
        Context context = ((LocaleResources) target).context;
        Context localizedContext = context;
        if (locale != null) {
           Locale loc = LocaleResources.parseLocale(locale);
           // The configuration is copied before setLocale, so the shared context's configuration
           // is left as it was.
           Configuration config = new Configuration(context.getResources().getConfiguration());
           config.setLocale(loc);
           localizedContext = context.createConfigurationContext(config);
        }
        // The package name comes from the original context, so the lookup searches the same
        // package whatever the locale.
        String packageName = context.getPackageName();
        Resources resources = localizedContext.getResources();
        int identifier = resources.getIdentifier(key, "string", packageName);
        // getIdentifier returns 0 when the name is not found, which is mapped to a null result.
        if (identifier != 0) {
           return localizedContext.getResources().getString(identifier);
        }
        return null;
    }

    /**
     * Sends one binder transaction: t is the connected client and u is the task source that the
     * ResultCallback completes when the reply comes back.
     */
    @Override
    public void accept(Object t, Object u) {
        RemoteClient client = (ServiceClient) t;
        TaskSource taskSource = (TaskSource) u;
        ResultCallback callback = new ResultCallback(1, taskSource);
        BinderProxy service = (ServiceProxy) client.getService();
        Request request = (Request) target;
        // The write order of interface token, callback binder, request and a null binder must
        // match the order the receiving side reads them in.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.descriptor);
        parcel.writeStrongBinder(callback);
        ParcelWriter.writeParcelable(parcel, request);
        parcel.writeStrongBinder(null);
        // Transaction code 2 selects the remote operation; the callback binder written above
        // carries the result back.
        service.transact(parcel, 2);
    }

    /**
     * Each acquired frame is rewrapped by wrapImage; a null from the source stays null.
     */
    @Override
    public ImageFrame acquireLatestImage() {
        return wrapImage(((ImageSource) target).acquireLatestImage());
    }

    @Override
    public ImageFrame acquireNextImage() {
        return wrapImage(((ImageSource) target).acquireNextImage());
    }

    /**
     * Handles one accessibility channel message and replies null in every case, including unknown
     * types and the early exit below.
     */
    @Override
    public void handleAccessibilityCall(Object arguments, ChannelPort reply) {
        AccessibilityChannelOwner owner = (AccessibilityChannelOwner) target;
        // Without a bridge there is nothing to act on, so the call is answered at once and nothing
        // is dispatched.
        if (owner.bridgeBox == null) {
            reply.reply(null);
            return;
        }
        HashMap message = (HashMap) arguments;
        // The arguments are a map with a "type" string; "announce" and "tooltip" read their text
        // from the nested "data" map, while the node events read "nodeId" from the top level.
        String type = (String) message.get("type");
        HashMap data = (HashMap) message.get("data");
        switch (type) {
            case "announce":
                {
                    String text = (String) data.get("message");
                    if (text != null) {
                        // From API 36 on, a deprecation warning is logged first, and the
                        // announcement is still made afterwards.
                        if (Build.VERSION.SDK_INT >= 36) {
                            Log.w(
                                    "AccessibilityBridge",
                                    "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate"
                                            + " to using semantic properties for a more robust and accessible user"
                                            + " experience.\n"
                                            + "Flutter: If you are unsure why you are seeing this bug, it might be"
                                            + " because you are using a widget that calls this method. See"
                                            + " https://github.com/flutter/flutter/issues/165510 for more details.\n"
                                            + "Android documentation:"
                                            + " https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                        }
                        ((AccessibilityBridge) owner.bridgeBox.value).rootAccessibilityView.announceForAccessibility(text);
                    }
                    break;
                }
            case "focus":
                {
                    // focus, longPress and tap differ only in the event type sent for the node; a
                    // missing nodeId sends nothing.
                    Integer nodeId = (Integer) message.get("nodeId");
                    if (nodeId != null) {
                        ((AccessibilityBridge) owner.bridgeBox.value).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                    break;
                }
            case "longPress":
                {
                    Integer nodeId = (Integer) message.get("nodeId");
                    if (nodeId != null) {
                        ((AccessibilityBridge) owner.bridgeBox.value).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                    }
                    break;
                }
            case "tap":
                {
                    Integer nodeId = (Integer) message.get("nodeId");
                    if (nodeId != null) {
                        ((AccessibilityBridge) owner.bridgeBox.value).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                    break;
                }
            // Below Android 9 the text is sent as a window state change event on virtual node 0.
            case "tooltip":
                {
                    String text = (String) data.get("message");
                    if (text != null) {
                        AccessibilityBridge bridge = (AccessibilityBridge) owner.bridgeBox.value;
                        // Tooltips are announced by the platform itself from Android 9 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            break;
                        }
                        AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                        event.getText().add(text);
                        bridge.sendAccessibilityEvent(event);
                    }
                    break;
                }
            default:
                break;
        }
        // Reached by every case that breaks, including the tooltip branch on Android 9 and later.
        reply.reply(null);
    }

    @Override
    public void close() {
        ((ImageSource) target).close();
    }

    /**
     * The source gets a ForwardingListener built from this handler and the caller's listener, not
     * the caller's listener itself.
     */
    @Override
    public void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        ((ImageSource) target).setOnImageAvailableListener(new ForwardingListener(3, this, listener), executor);
    }

    @Override
    public void discardFrames() {
        ((ImageSource) target).discardFrames();
    }

    @Override
    public int getHeight() {
        return ((ImageSource) target).getHeight();
    }

    @Override
    public int getImageFormat() {
        return ((ImageSource) target).getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return ((ImageSource) target).getMaxImages();
    }

    /**
     * Bottom edge of the area children lie within. Example: height 800 and bottom padding 16 give
     * 784.
     */
    @Override
    public int getParentEnd() {
        ChildLayout layout = (ChildLayout) target;
        return layout.height - layout.getPaddingBottom();
    }

    @Override
    public Surface getSurface() {
        return ((ImageSource) target).getSurface();
    }

    /**
     * Top edge of the child's space including its decoration inset and top margin. Example: top
     * 100, inset 8 and margin 4 give 88.
     */
    @Override
    public int getTopWithMargin(View view) {
        ChildLayoutParams params = (ChildLayoutParams) view.getLayoutParams();
        return view.getTop() - params.decorInsets.top - params.topMargin;
    }

    @Override
    public View getViewAt(int index) {
        return ((ChildLayout) target).findChildAt(index);
    }

    /**
     * Bottom edge grown by the decoration inset and bottom margin. Example: bottom 200, inset 8
     * and margin 4 give 212.
     */
    @Override
    public int getBottomWithMargin(View view) {
        ChildLayoutParams params = (ChildLayoutParams) view.getLayoutParams();
        return view.getBottom() + params.decorInsets.bottom + params.bottomMargin;
    }

    @Override
    public int getWidth() {
        return ((ImageSource) target).getWidth();
    }

    /**
     * Does nothing under this class's roles.
     */
    @Override
    public void onIndexChanged(int index) {
    }

    /**
     * Does nothing; the dropped count is not recorded.
     */
    @Override
    public void onFrameDropped(int count) {
    }

    /**
     * Cancels all pending hover work, then schedules a HoverTask for the shown menu matching menu;
     * if none matches, nothing is scheduled.
     */
    @Override
    public void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.handler;
        // A null token removes every callback and message on the handler, not only the ones tied
        // to menu.
        handler.removeCallbacksAndMessages(null);
        ArrayList<ShownMenu> shownMenus = popup.shownMenus;
        int size = shownMenus.size();
        // Menus are matched by identity. Example: with three shown menus and menu at index 1, the
        // task gets the menu at index 2; at index 2 it gets null.
        for (int index = 0; index < size; index++) {
            if (menu != shownMenus.get(index).menu) {
            } else {
                int nextIndex = index + 1;
                // The task gets the menu shown after this one, or null when this one is last, and
                // runs 200 ms from now. menu is the token, which lets onItemHoverExit remove
                // it.
                handler.postAtTime(
                        new HoverTask(this, nextIndex < shownMenus.size() ? shownMenus.get(nextIndex) : null, item, menu),
                        menu,
                        SystemClock.uptimeMillis() + 200);
                return;
            }
        }
    }

    /**
     * Returns the flow's current value cast to UiState; valid only for role 8.
     */
    public UiState getState() {
        return (UiState) ((MutableState) target).getValue();
    }

    /**
     * Updates the flow in a compare-and-set loop, rereading and retrying whenever another writer
     * changed the value between read and set.
     */
    public void updateState(UiState value) {
        MutableState stateFlow = (MutableState) target;
        Object current;
        Object newState;
        do {
            current = stateFlow.getValue();
            UiState currentState = (UiState) current;
            newState = currentState;
            // A ResettableState or the INITIAL state is always replaced by value.
            if (!(newState instanceof ResettableState)
                    && !Equality.areEqual(newState, StateDefaults.INITIAL)) {
                // A LeveledState is replaced only by a higher level. Example: current level 2 and
                // value level 3 replace it; value level 2 keeps the current state.
                if (!(newState instanceof LeveledState)) {
                    // A FinalState is kept, so the set below writes back the value already there.
                    if (!(newState instanceof FinalState)) {
                        // Any other state type is reported through Failures.unexpectedState and
                        // the update is dropped without a set.
                        Failures.unexpectedState();
                        return;
                    }
                } else if (value.level > currentState.level) {
                    newState = value;
                }
            } else {
                newState = value;
            }
            // Nulls are swapped for the NULL sentinel on both sides, so the compare-and-set
            // compares the sentinel and not a raw null.
            Box nullSymbol = Sentinels.NULL;
            if (current == null) {
                current = nullSymbol;
            }
            if (newState == null) {
                newState = nullSymbol;
            }
        } while (!stateFlow.compareAndSet(current, newState));
    }

    /**
     * Builds a KeyRecord from the manager's key type, the serialized key bytes and its key
     * material type. An InvalidProtocolBufferException thrown along the way surfaces as
     * GeneralSecurityException, and an IOException while serializing surfaces as RuntimeException.
     */
    public KeyRecord newKeyRecord(ByteString serializedFormat) throws GeneralSecurityException {
        // target must be a KeyManagerCore, as set by the constructor that checks the primitive
        // class.
        KeyManagerCore keyManager = (KeyManagerCore) target;
        try {
            // The format is parsed and validated before createKey, so a format the factory rejects
            // never yields a key.
            KeyFactory keyFactory = keyManager.keyFactory();
            AbstractMessageLite format = keyFactory.parseKeyFormat(serializedFormat);
            keyFactory.validateKeyFormat(format);
            AbstractMessageLite key = (AbstractMessageLite) keyFactory.createKey(format);
            Builder builder = KeyRecord.newBuilder();
            String typeUrl = keyManager.getKeyType();
            // copyOnWrite runs before each setter, so the builder's instance is a private copy
            // when the field is written.
            builder.copyOnWrite();
            KeyRecord.setTypeUrl((KeyRecord) builder.instance, typeUrl);
            LiteralByteString value;
            try {
                int size = key.getSerializedSize();
                // The array is sized by getSerializedSize() and must be filled exactly. Any gap
                // left between output.limit and output.position raises IllegalStateException.
                byte[] bytes = new byte[size];
                CodedOutputStream output = new CodedOutputStream(bytes, size);
                key.writeTo(output);
                if (output.limit - output.position != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                value = new LiteralByteString(bytes);
            } catch (IOException e) {
                throw new RuntimeException(key.getSerializingExceptionMessage("ByteString"), e);
            }
            // The serialized key bytes are stored as the record's value after the type URL.
            builder.copyOnWrite();
            KeyRecord.setValue((KeyRecord) builder.instance, value);
            // The material type is the last field set before build.
            KeyMaterialKind materialKind = keyManager.getKeyMaterialType();
            builder.copyOnWrite();
            KeyRecord.setKeyMaterialType((KeyRecord) builder.instance, materialKind);
            return (KeyRecord) builder.build();
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    /**
     * Passes the failure straight to the completer.
     */
    @Override
    public void onError(Throwable th) {
        ((Completer) target).setException(th);
    }

    /**
     * A Throwable thrown while setting the value is turned into the completer's exception, so the
     * future still completes.
     */
    @Override
    public void onSuccess(Object t) {
        Completer completer = (Completer) target;
        try {
            completer.set(t);
        } catch (Throwable th) {
            completer.setException(th);
        }
    }

    /**
     * Acts only when the insets differ from the cached lastInsets. Equal insets are returned as they came,
     * without a layout request.
     */
    @Override
    public WindowInsetsState onApplyWindowInsets(View panel, WindowInsetsState newInset) {
        // target is the CoordinatorLayout whose cached lastInsets this compares against and
        // updates.
        CoordinatorLayout coordinator = (CoordinatorLayout) target;
        if (!Objects.equals(coordinator.lastInsets, newInset)) {
            coordinator.lastInsets = newInset;
            int topInset = newInset.getTopInset();
            // The status bar background is drawn only with a positive top inset, and the view
            // draws at all only if that holds or a background is set. Example: top inset 0 and no
            // background give setWillNotDraw(true).
            boolean drawsBackground = true;
            boolean hasTopInset = topInset > 0;
            coordinator.drawStatusBarBackground = hasTopInset;
            if (!hasTopInset && coordinator.getBackground() == null) {
                drawsBackground = false;
            }
            coordinator.setWillNotDraw(!drawsBackground);
            // Already consumed insets are not passed to any child behavior.
            if (!newInset.impl.isConsumed()) {
                int childCount = coordinator.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinator.getChildAt(i);
                    ChildBehavior behavior;
                    // Only children that fit system windows and have a behavior take part; each
                    // gets the insets the previous one returned, and the loop stops at the first
                    // that consumes them.
                    if (childAt.getFitsSystemWindows() && (behavior = ((ChildParams) childAt.getLayoutParams()).behavior) != null) {
                        newInset = behavior.onApplyWindowInsets(coordinator, childAt, newInset);
                        if (newInset.impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            // Layout is requested whenever the insets changed, even if a behavior consumed them.
            coordinator.requestLayout();
        }
        return newInset;
    }

    /**
     * Sends "onHtmlError" over the runner's channel with the message and the runner's job, and
     * passes no result callback, so no reply is handled.
     */
    public void reportHtmlError(String errorMessage) {
        HtmlJobRunner runner = ((HtmlCallback) target).owner;
        HandlerSlot slot = runner.binding;
        HashMap arguments = new HashMap<>();
        arguments.put("error", errorMessage);
        arguments.put("job", runner.job);
        ((CallChannel) slot.value).invoke("onHtmlError", arguments, null);
    }

    /**
     * Removes only work posted with menu as token, as onItemHoverEnter posts it.
     */
    @Override
    public void onItemHoverExit(MenuModel menu, MenuItem item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Handles a method channel call by role: 15 localization, 17 platform views, 18 text
     * processing, 20 spell check, any other role text input.
     */
    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        switch (role) {
            case 15:
                {
                    HandlerSlot slot = (HandlerSlot) target;
                    // With no handler in the slot the call returns without calling result at all,
                    // so the caller gets no reply.
                    if (slot.value == null) {
                        return;
                    }
                    // Only "Localization.getStringResource" is handled; any other method gets
                    // notImplemented.
                    if (call.method.equals("Localization.getStringResource")) {
                        JSONObject arguments = (JSONObject) call.arguments;
                        try {
                            String key = arguments.getString("key");
                            String locale = null;
                            // "locale" is optional; without it the string comes from the current
                            // locale.
                            if (arguments.has("locale")) {
                                locale = arguments.getString("locale");
                            }
                            // A missing resource gives success(null); a missing "key" throws
                            // JSONException and is answered as an error.
                            String value = ((MultiRoleHandler) slot.value).getLocalizedString(key, locale);
                            result.success(value);
                            return;
                        } catch (JSONException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    result.notImplemented();
                    return;
                }
            case 17:
                {
                    DelegateSlot slot = (DelegateSlot) target;
                    WrappedHandler handler = (WrappedHandler) slot.value;
                    if (handler == null) {
                        return;
                    }
                    String method = call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        // Arguments are a map with "id", "viewType", "direction" and optional raw
                        // "params" bytes, wrapped as a ByteBuffer for the factory.
                        case "create":
                            {
                                Map map = (Map) arguments;
                                ByteBuffer params = null;
                                if (map.containsKey("params")) {
                                    params = ByteBuffer.wrap((byte[]) map.get("params"));
                                }
                                try {
                                    int viewId = (Integer) map.get("id");
                                    String viewType = (String) map.get("viewType");
                                    int direction = (Integer) map.get("direction");
                                    PlatformViewsController controller = (PlatformViewsController) handler.target;
                                    // A viewType with no registered factory is answered as an
                                    // error carrying the stack trace, and no view is created.
                                    PlatformViewFactory factory = controller.registry.factories.get(viewType);
                                    if (factory == null) {
                                        throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                                    }
                                    // The new view gets its layout direction before it is
                                    // registered under viewId for later calls.
                                    View view = factory.create(controller.context, viewId, params);
                                    view.setLayoutDirection(direction);
                                    controller.platformViews.put(viewId, view);
                                    result.success(null);
                                    return;
                                } catch (IllegalStateException e) {
                                    result.error("error", Log.getStackTraceString(e), null);
                                    return;
                                }
                            }
                        case "dispose":
                            {
                                // Disposal is left to the handler; an IllegalStateException from
                                // it becomes an error reply.
                                int viewId = (Integer) ((Map) arguments).get("id");
                                try {
                                    handler.disposeView(viewId);
                                    result.success(null);
                                    return;
                                } catch (IllegalStateException e) {
                                    result.error("error", Log.getStackTraceString(e), null);
                                    return;
                                }
                            }
                        case "clearFocus":
                            {
                                // Here the argument is the bare view id, not a map.
                                int viewId = (Integer) arguments;
                                try {
                                    PlatformViewsController controller = (PlatformViewsController) handler.target;
                                    View view = controller.platformViews.get(viewId);
                                    if (view != null) {
                                        view.clearFocus();
                                        result.success(null);
                                        return;
                                    }
                                    // An unknown id is logged and still answered with success.
                                    Log.e("PlatformViewsController2", "Clearing focus on an unknown view with id: " + viewId);
                                    result.success(null);
                                    return;
                                } catch (IllegalStateException e) {
                                    result.error("error", Log.getStackTraceString(e), null);
                                    return;
                                }
                            }
                        case "isSurfaceControlEnabled":
                            {
                                PlatformViewsController controller = (PlatformViewsController) handler.target;
                                FlutterJNI flutterJNI = controller.flutterJNI;
                                // The answer is false when flutterJNI is null.
                                Boolean enabled = flutterJNI != null ? flutterJNI.IsSurfaceControlEnabled() : false;
                                result.success(enabled);
                                return;
                            }
                        case "setDirection":
                            {
                                // Arguments are a map with "id" and "direction"; an unknown id is
                                // logged and answered with success.
                                Map map = (Map) arguments;
                                int viewId = (Integer) map.get("id");
                                int direction = (Integer) map.get("direction");
                                try {
                                    PlatformViewsController controller = (PlatformViewsController) handler.target;
                                    View view = controller.platformViews.get(viewId);
                                    if (view != null) {
                                        view.setLayoutDirection(direction);
                                        result.success(null);
                                        return;
                                    }
                                    Log.e("PlatformViewsController2", "Setting direction to an unknown view with id: " + viewId);
                                    result.success(null);
                                    return;
                                } catch (IllegalStateException e) {
                                    result.error("error", Log.getStackTraceString(e), null);
                                    return;
                                }
                            }
                        case "touch":
                            {
                                // Arguments are a positional list: view id, down time, event time,
                                // action, pointer count, pointer properties, pointer coords, meta
                                // state, button state, x and y precision, device id, edge flags,
                                // source and flags.
                                List list = (List) arguments;
                                int viewId = (Integer) list.get(0);
                                // Times are read as Number so that either an Integer or a Long is
                                // accepted.
                                Number downTime = (Number) list.get(1);
                                Number eventTime = (Number) list.get(2);
                                int action = (Integer) list.get(3);
                                int pointerCount = (Integer) list.get(4);
                                // Per pointer: [id, toolType] and [orientation, pressure, size,
                                // toolMajor, toolMinor, touchMajor, touchMinor, x, y] in logical pixels.
                                List pointerProperties = (List) list.get(5);
                                List pointerCoords = (List) list.get(6);
                                int metaState = (Integer) list.get(7);
                                int buttonState = (Integer) list.get(8);
                                double xPrecision = (Double) list.get(9);
                                double yPrecision = (Double) list.get(10);
                                int deviceId = (Integer) list.get(11);
                                int edgeFlags = (Integer) list.get(12);
                                int source = (Integer) list.get(13);
                                int flags = (Integer) list.get(14);
                                ((Number) list.get(15)).longValue();
                                try {
                                    PlatformViewsController controller = (PlatformViewsController) handler.target;
                                    // Density converts the logical pixel coordinates that arrive
                                    // into physical pixels for the MotionEvent.
                                    float density = controller.context.getResources().getDisplayMetrics().density;
                                    View view = controller.platformViews.get(viewId);
                                    if (view != null) {
                                        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
                                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
                                        // pointerProperties and pointerCoords must each hold at
                                        // least pointerCount entries.
                                        for (int i = 0; i < pointerCount; i++) {
                                            List p = (List) pointerProperties.get(i);
                                            properties[i] = new MotionEvent.PointerProperties();
                                            properties[i].id = (Integer) p.get(0);
                                            properties[i].toolType = (Integer) p.get(1);
                                            List c = (List) pointerCoords.get(i);
                                            coords[i] = new MotionEvent.PointerCoords();
                                            // Orientation, pressure and size are copied unscaled;
                                            // the axis values below are multiplied by density.
                                            coords[i].orientation = (float) (double) (Double) c.get(0);
                                            coords[i].pressure = (float) (double) (Double) c.get(1);
                                            coords[i].size = (float) (double) (Double) c.get(2);
                                            // Example: density 2.0 and x 10.5 give a MotionEvent x
                                            // of 21.0.
                                            coords[i].toolMajor = (float) ((Double) c.get(3) * density);
                                            coords[i].toolMinor = (float) ((Double) c.get(4) * density);
                                            coords[i].touchMajor = (float) ((Double) c.get(5) * density);
                                            coords[i].touchMinor = (float) ((Double) c.get(6) * density);
                                            coords[i].x = (float) ((Double) c.get(7) * density);
                                            coords[i].y = (float) ((Double) c.get(8) * density);
                                        }
                                        // The event goes straight to the platform view's
                                        // dispatchTouchEvent.
                                        view.dispatchTouchEvent(MotionEvent.obtain(downTime.longValue(), eventTime.longValue(), action,
                                                pointerCount, properties, coords, metaState, buttonState, (float) xPrecision,
                                                (float) yPrecision, deviceId, edgeFlags, source, flags));
                                        result.success(null);
                                        return;
                                    }
                                    // An unknown view id is logged and answered with success, and
                                    // no event is sent.
                                    Log.e("PlatformViewsController2", "Sending touch to an unknown view with id: " + viewId);
                                    result.success(null);
                                } catch (IllegalStateException e) {
                                    result.error("error", Log.getStackTraceString(e), null);
                                }
                                return;
                            }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
            case 18:
                {
                    // With no processor in the slot the call returns without replying.
                    HandlerSlot slot = (HandlerSlot) target;
                    TextProcessor processor = (TextProcessor) slot.value;
                    if (processor == null) {
                        return;
                    }
                    String method = call.method;
                    Object arguments = call.arguments;
                    // Returns the map of available text actions, or an error reply when the
                    // processor throws IllegalStateException.
                    if (method.equals("ProcessText.queryTextActions")) {
                        try {
                            HashMap actions = processor.queryTextActions();
                            result.success(actions);
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    if (method.equals("ProcessText.processTextAction")) {
                        try {
                            // Arguments are a list: action id, text, and a read-only flag.
                            ArrayList list = (ArrayList) arguments;
                            String id = (String) list.get(0);
                            String text = (String) list.get(1);
                            boolean readOnly = (Boolean) list.get(2);
                            // The result is passed on, and the processor replies through it, so no
                            // success is sent here.
                            processor.processTextAction(id, text, readOnly, (ChannelResult) result);
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    result.notImplemented();
                    return;
                }
            case 20:
                {
                    // With nothing in the slot the call returns without replying.
                    DelegateSlot slot = (DelegateSlot) target;
                    if (slot.value == null) {
                        return;
                    }
                    String method = call.method;
                    Object arguments = call.arguments;
                    // Only "SpellCheck.initiateSpellCheck" is handled; other methods get
                    // notImplemented.
                    if (method.equals("SpellCheck.initiateSpellCheck")) {
                        try {
                            // Arguments are a list of locale and text; the plugin replies through
                            // the passed result.
                            ArrayList list = (ArrayList) arguments;
                            String locale = (String) list.get(0);
                            String text = (String) list.get(1);
                            ((SpellCheckPlugin) slot.value).initiateSpellCheck(locale, text, (ChannelResult) result);
                            return;
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                            return;
                        }
                    }
                    result.notImplemented();
                    return;
                }
            default: // text input
                {
                    // The text input handler comes from the channel port; when it is null the call
                    // returns without replying.
                    ChannelPort textInputChannel = (ChannelPort) target;
                    TextInputMethodHandler methodHandler = (TextInputMethodHandler) textInputChannel.value;
                    if (methodHandler == null) {
                        return;
                    }
                    String method = call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        // usesVirtualDisplay is optional and defaults to false; a missing
                        // platformViewId is answered as an error.
                        case "TextInput.setPlatformViewClient":
                            try {
                                JSONObject json = (JSONObject) arguments;
                                int platformViewId = json.getInt("platformViewId");
                                boolean usesVirtualDisplay = json.optBoolean("usesVirtualDisplay", false);
                                methodHandler.setPlatformViewClient(platformViewId, usesVirtualDisplay);
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        // Arguments are an array of the client id and its configuration JSON.
                        case "TextInput.setClient":
                            try {
                                JSONArray array = (JSONArray) arguments;
                                int clientId = array.getInt(0);
                                JSONObject configJson = array.getJSONObject(1);
                                InputConfiguration configuration = InputConfiguration.fromJson(configJson);
                                methodHandler.setClient(clientId, configuration);
                                result.success(null);
                                return;
                            } catch (JSONException | NoSuchFieldException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        case "TextInput.setEditingState":
                            try {
                                JSONObject editingState = (JSONObject) arguments;
                                methodHandler.setEditingState(EditingStates.fromJson(editingState));
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        // The transform array must hold at least 16 numbers; fewer make getDouble
                        // throw JSONException, answered as an error.
                        case "TextInput.setEditableSizeAndTransform":
                            try {
                                JSONObject json = (JSONObject) arguments;
                                double width = json.getDouble("width");
                                double height = json.getDouble("height");
                                JSONArray transformJson = json.getJSONArray("transform");
                                double[] transform = new double[16];
                                for (int i = 0; i < 16; i++) {
                                    transform[i] = transformJson.getDouble(i);
                                }
                                methodHandler.setEditableSizeAndTransform(width, height, transform);
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        // Autofill is requested on the handler's plugin and the call always
                        // succeeds.
                        case "TextInput.requestAutofill":
                            TextInputPlugin.requestAutofill(methodHandler.plugin);
                            result.success(null);
                            return;
                        // The argument must be a Boolean and is passed on as is.
                        case "TextInput.finishAutofillContext":
                            methodHandler.finishAutofillContext((Boolean) arguments);
                            result.success(null);
                            return;
                        // Shows the keyboard unless the current configuration's input kind is
                        // NONE; with no configuration at all it shows the keyboard.
                        case "TextInput.show":
                            {
                                TextInputPlugin plugin = methodHandler.plugin;
                                InputMethodManager inputMethodManager = plugin.inputMethodManager;
                                View view = plugin.view;
                                InputConfiguration configuration = plugin.configuration;
                                // With kind NONE the platform view input connection is unlocked
                                // and the soft keyboard is hidden.
                                if (configuration != null && configuration.inputType.kind == InputKind.NONE) {
                                    plugin.unlockPlatformViewInputConnection();
                                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                                } else {
                                    view.requestFocus();
                                    inputMethodManager.showSoftInput(view, 0);
                                }
                                result.success(null);
                                return;
                            }
                        case "TextInput.hide":
                            {
                                TextInputPlugin plugin = methodHandler.plugin;
                                // For a physical display platform view only the input connection
                                // is unlocked, and the keyboard is not hidden from here.
                                if ((InputTargetType) plugin.inputTarget.value == InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW) {
                                    plugin.unlockPlatformViewInputConnection();
                                } else {
                                    View view = plugin.view;
                                    plugin.unlockPlatformViewInputConnection();
                                    plugin.inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                                }
                                result.success(null);
                                return;
                            }
                        // Resets the client only when the input target is not a virtual display
                        // platform view; for that target nothing changes, yet success is still
                        // sent.
                        case "TextInput.clearClient":
                            {
                                TextInputPlugin plugin = methodHandler.plugin;
                                View view = plugin.view;
                                InputTargetType currentTarget = (InputTargetType) plugin.inputTarget.value;
                                InputTargetType virtualDisplay = InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW;
                                if (currentTarget != virtualDisplay) {
                                    // The plugin stops listening to its editable, then drops its
                                    // configuration and autofill setup before the target is
                                    // cleared.
                                    plugin.editable.removeEditingStateListener(plugin);
                                    plugin.unlockPlatformViewInputConnection();
                                    plugin.configuration = null;
                                    plugin.updateAutofillConfiguration(null);
                                    InputTargetType noTarget;
                                    // After this the input target is NO_TARGET, so the comparison
                                    // with the virtual display target that follows does not hold.
                                    plugin.inputTarget = new TaggedBox(0, noTarget = InputTargetType.NO_TARGET);
                                    if (noTarget == virtualDisplay) {
                                        plugin.restartInputPending = false;
                                    }
                                    plugin.lastEditingState = null;
                                                    WindowInsetsState insets = ViewInsets.getRootInsets(view);
                                    // Input is restarted only when the root insets are known and
                                    // isVisible(8) reports false.
                                    if (insets != null && !insets.impl.isVisible(8)) {
                                        plugin.inputMethodManager.restartInput(view);
                                    }
                                }
                                result.success(null);
                                return;
                            }
                        case "TextInput.sendAppPrivateCommand":
                            try {
                                JSONObject json = (JSONObject) arguments;
                                // Both "action" and "data" must be present, since getString throws
                                // JSONException on a missing name.
                                String action = json.getString("action");
                                String data = json.getString("data");
                                Bundle bundle;
                                // Empty data sends the command with a null bundle; otherwise the
                                // data goes in the bundle under "data".
                                if (data == null || data.isEmpty()) {
                                    bundle = null;
                                } else {
                                    bundle = new Bundle();
                                    bundle.putString("data", data);
                                }
                                TextInputPlugin plugin = methodHandler.plugin;
                                plugin.inputMethodManager.sendAppPrivateCommand(plugin.view, action, bundle);
                                result.success(null);
                                return;
                            } catch (JSONException e) {
                                result.error("error", e.getMessage(), null);
                                return;
                            }
                        default:
                            result.notImplemented();
                            return;
                    }
                }
        }
    }
}

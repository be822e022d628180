/*
 * Runs as a Robolectric test that only prints results and asserts nothing. It registers roles 0
 * and 19 on an in-process messenger and sends each channel an encoded method call. It then prints
 * each reply, or notes that the reply was empty. After that it stores and reads back one encoded
 * preference, then prints the class of the object that WrappedHandler.getOrCreate holds.
 */
package app.example;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.bridge.MultiRoleHandler;
import app.plugin.WrappedHandler;

import channels.CallCodec;
import channels.ChannelCall;

import io.flutter.embedding.engine.EngineMessenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the engine's part under Robolectric and prints what comes back. Run it with
 * mvn -B test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        EngineMessenger messenger = new EngineMessenger();
        // The handlers are not kept in variables. The sends below reach them only because
        // construction registers them on the messenger.
        new MultiRoleHandler(messenger, 0);
        new MultiRoleHandler(messenger, 19);
        send(messenger, "flutter/navigation", "pushRoute");
        send(messenger, "flutter/scribe", "Scribe.isFeatureAvailable");

        Context context = RuntimeEnvironment.getApplication();
        MultiRoleHandler preferences = new MultiRoleHandler(context, "example");
        preferences.putString("greeting", "hello");
        // getPref decodes the stored value, so this prints hello even though the file holds
        // encoded text.
        System.out.println("getPref(\"greeting\") = " + preferences.getPref("greeting"));

        WrappedHandler handler = WrappedHandler.getOrCreate(context);
        System.out.println("getOrCreate holds a " + handler.target.getClass().getName());
    }

    private static void send(EngineMessenger messenger, String channel, String method) {
        // Every call carries "/" as its argument, encoded by the shared codec into the ByteBuffer
        // that the messenger passes on.
        ByteBuffer call = CallCodec.INSTANCE.encodeMethodCall(new ChannelCall(method, "/"));
        // A null reply means no handler answered, for instance on a channel with nothing
        // registered. Any other reply is printed as UTF-8 text, whatever bytes the codec wrote.
        messenger.send(channel, call, reply -> System.out.println(channel + " " + method + " -> "
                + (reply == null ? "(empty reply: notImplemented)" : StandardCharsets.UTF_8.decode(reply))));
    }
}

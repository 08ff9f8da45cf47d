package com.ixbenex.games;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ixbenex.games.server.GameServer;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Joins a test to the stand-in game server as the app's start does, and runs the main looper until
 * what the test waits for has happened.
 */
public final class TestSupport {

    public static GameServer server;

    private TestSupport() {
    }

    /**
     * Fresh app state with its settings read, and the base URL pointed at a new stand-in server;
     * the app opened the preferences where its process started.
     */
    public static GameServer startServer() throws Exception {
        // The singleton is reset through reflection so each test starts from fresh app state. The
        // old link is disconnected first so it cannot carry over into the next test.
        Field instance = AppUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppUtils old = (AppUtils) instance.get(null);
        if (old != null) {
            old.config.disconnect();
        }
        instance.set(null, null);
        AppUtils.initialize();
        server = GameServer.start();
        // Set only after initialize, on the new instance. Setting it earlier would leave the base
        // URL on the discarded instance.
        AppUtils.getInstance().baseUrl = server.baseUrl();
        return server;
    }

    public static void stopServer() {
        AppUtils.getInstance().config.disconnect();
        // Clears the handler so a Recorder from this test stops receiving replies once the test
        // ends.
        ActivityBinder.setHandler(null);
        if (server != null) {
            server.stop();
            // Nulled so a second stopServer leaves the server alone.
            server = null;
        }
    }

    /**
     * Connects as the launcher does and waits until the link is up.
     */
    public static void connect() {
        AppUtils.getInstance().config.connect();
        // Both sides must agree: the client reports connected and the server has taken the client.
        waitFor(() -> AppUtils.getInstance().config.isConnected() && server.hasClient());
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the looper runs, so one that already holds returns at
        // once. Each turn delivers messages that background threads posted to the main looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * An SMS-DELIVER PDU from an alphanumeric sender, in the GSM 7-bit alphabet (ASCII letters,
     * digits and punctuation only).
     */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        byte[] address = pack(sender);
        // The address length counts half-bytes of the packed sender. For example, "Bank" packs
        // into 4 bytes, so 8 is written.
        out.write(address.length * 2);
        out.write(0xD0);
        out.write(address, 0, address.length);
        out.write(0);
        out.write(0);
        out.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The length field counts characters, not packed bytes. For example, a 10-character body
        // writes 10, followed by 9 packed bytes.
        out.write(body.length());
        byte[] text = pack(body);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private static byte[] pack(String text) {
        // Characters outside US-ASCII are replaced, not rejected.
        byte[] septets = text.getBytes(StandardCharsets.US_ASCII);
        // Rounds 7 bits per character up to whole bytes: 10 characters give (70 + 7) / 8 = 9
        // bytes.
        byte[] packed = new byte[(septets.length * 7 + 7) / 8];
        for (int i = 0; i < septets.length; i++) {
            int bit = i * 7;
            // The low bits of character i go into the byte holding bit 7i, and the cast to byte
            // drops the bits that overflow. For example, i = 1 starts at bit 7, so byte 0 gets
            // only its lowest bit.
            packed[bit / 8] |= (byte) (septets[i] << (bit % 8));
            // At offsets 0 and 1 all 7 bits fit in one byte. From offset 2 on, the high bits spill
            // into the next byte, and the bound stops a spill past the last byte.
            if (bit % 8 > 1 && bit / 8 + 1 < packed.length) {
                packed[bit / 8 + 1] |= (byte) ((septets[i] & 0x7F) >> (8 - bit % 8));
            }
        }
        return packed;
    }

    /**
     * As after Home: the app's own task is still listed, with its activity on top, while its
     * process is cached.
     */
    public static void leaveWithHome() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, context.getPackageName() + ".Main");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        // Cached importance with the task still listed is what separates going Home from the app
        // having been closed.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager manager = Shadows.shadowOf(context.getSystemService(ActivityManager.class));
        // These calls replace any tasks and processes set earlier, not add to them.
        manager.setTasks(Collections.singletonList(task));
        manager.setProcesses(Collections.singletonList(process));
    }

    /**
     * A main-thread handler that keeps every message it gets.
     */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }

        public Message last(int what) {
            // Searches from the end, so the newest message with that what is returned. Returns
            // null if none has arrived.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).what == what) {
                    return messages.get(i);
                }
            }
            return null;
        }
    }
}

package com.ixbenex.games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixbenex.games.activity.Maintenance;
import com.ixbenex.games.api.ChooseServerApi;
import com.ixbenex.games.callback.TextCallback;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * The connection to the game server and the screen it reports to. It asks chooseServer where the
 * server is, opens a socket there and posts every line the server sends, one JSON event each, to
 * the handler given last to setHandler, with the event's message code as what and the line as obj.
 */
public class ActivityBinder {

    /**
     * Message codes of the events the server sends, by their "en".
     */
    private static final Map<String, Integer> EVENT_CODES = new HashMap<>();

    static {
        // The two arrays pair up by position: events[i] maps to codes[i]. Add or remove a name and
        // its code at the same index. If codes is shorter, class loading fails with an index
        // error.
        String[] events = {"SLDR", "HLDR", "NUR", "CMN", "CROC", "NUL", "VOTP", "CUN", "VEMAIL", "UNL",
                "DBOU", "GRD", "GPCL", "ERR", "RMSG", "LBC", "GRES", "SUSP", "SP", "GUP", "DBL", "JTB",
                "SJT", "DPT", "CD", "RTS", "UTS", "RST", "SCV", "GCD", "WS", "WIN", "DRAW", "OPT", "CBR",
                "UTO", "CPT", "UUD", "MNT", "TIF", "RCN"};
        int[] codes = {70, 71, 101, 107, 108, 109, 110, 111, 112, 113,
                115, 123, 127, 134, 140, 147, 344, 1001, 1003, 1004, 1005, 1006,
                1007, 1009, 1011, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022,
                1023, 1060, 1063, 1071, 1073, 5010};
        for (int i = 0; i < events.length; i++) {
            EVENT_CODES.put(events[i], codes[i]);
        }
    }

    /**
     * This is static, so every ActivityBinder posts to the same handler. Only the screen that
     * called setHandler last receives events.
     */
    private static Handler handler;

    public Activity currentActivity;
    public Context currentContext;
    /**
     * The screen that acts on a table row's play button.
     */
    public TextCallback listener;
    /**
     * Seconds to a maintenance the server announced, and seconds left of a running maintenance.
     */
    public long maintenanceTime, maintenanceSeconds;

    /**
     * A single thread sends lines in the order write was called and keeps socket I/O off the
     * caller's thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile Writer writer;
    private boolean loaderVisible;

    /**
     * Server events go to this handler from now on.
     */
    public static void setHandler(Handler messageHandler) {
        handler = messageHandler;
    }

    /**
     * Asks chooseServer where the game server is and connects to it on a background thread, in
     * place of any earlier connection. An answer that announces maintenance opens the maintenance
     * screen instead.
     */
    public void connect() {
        // The old socket is closed first, which ends its reader thread. That thread's finally then
        // sees a different socket and leaves the new connection alone.
        disconnect();
        new Thread(this::run, "game-server").start();
    }

    private void run() {
        Socket connection = null;
        try {
            ChooseServerApi api = new Retrofit.Builder()
                    .baseUrl(AppUtils.getInstance().baseUrl)
                    .build()
                    .create(ChooseServerApi.class);
            // This call blocks, which is why run() is on its own thread. A non-success answer has
            // a null body, and the exception that follows ends this attempt.
            ResponseBody body = api.requestServer(new HashMap<>()).execute().body();
            JSONObject server = new JSONObject(body.string());
            if (server.optBoolean("maintenance")) {
                // A missing "time" gives 0.
                maintenanceSeconds = server.optLong("time");
                // This runs on the connection thread, so the screen change is posted to the main
                // thread.
                new Handler(Looper.getMainLooper()).post(this::openMaintenance);
                return;
            }
            connection = new Socket(server.getString("host"), server.getInt("port"));
            // The writer is set before socket, so a write can go out just before isConnected
            // reports true.
            writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            socket = connection;
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the server closes the stream. The loop then ends and
            // finally clears the connection.
            while ((line = reader.readLine()) != null) {
                dispatch(line);
            }
        } catch (Exception e) {
            Logger.log("ActivityBinder", "connection ended: " + e);
        } finally {
            // Only the thread whose socket is still current clears state. A thread ended by a
            // later connect() must not close the newer connection.
            if (connection != null && connection == socket) {
                disconnect();
            }
        }
    }

    private void openMaintenance() {
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, Maintenance.class);
            intent.putExtra("value", 0);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Posts one server line to the current handler; lines with an unknown event are dropped.
     */
    void dispatch(String line) {
        try {
            Integer what = EVENT_CODES.get(new JSONObject(line).optString("en"));
            // The handler is read once, so a setHandler call between the check and the send cannot
            // leave a null.
            Handler target = handler;
            if (what != null && target != null) {
                // The handler runs the message on its own looper's thread, not on this reading
                // thread.
                target.sendMessage(Message.obtain(target, what, line));
            } else {
                Logger.log("ActivityBinder", "not handled: " + line);
            }
        } catch (Exception e) {
            // A line that is not JSON is logged and skipped, and reading goes on with the next
            // line.
            Logger.log("ActivityBinder", "bad line: " + line);
        }
    }

    /**
     * Writes one line to the server, off the calling thread; without a connection it is dropped.
     */
    void write(String line) {
        sender.execute(() -> {
            try {
                // The writer is read when the task runs, so a disconnect() after write() but
                // before sending drops the line.
                Writer out = writer;
                if (out == null) {
                    Logger.log("ActivityBinder", "not connected, dropped: " + line);
                    return;
                }
                // The newline ends the message, the same framing the reader uses with readLine.
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                Logger.log("ActivityBinder", "send failed: " + e);
            }
        });
    }

    public boolean isConnected() {
        Socket connection = socket;
        return connection != null && connection.isConnected() && !connection.isClosed();
    }

    public void disconnect() {
        Socket connection = socket;
        // Both fields are cleared before closing, so isConnected and write see no connection at
        // once, even while close blocks.
        socket = null;
        writer = null;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLoaderVisible() {
        return loaderVisible;
    }

    void setLoaderVisible(boolean visible) {
        loaderVisible = visible;
    }

    /**
     * Formats seconds as hours, minutes and seconds: 3725 gives "01:02:05".
     */
    public String formatTime(int seconds) {
        // Hours are not capped at 24: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}

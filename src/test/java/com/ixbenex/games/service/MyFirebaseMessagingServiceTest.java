/*
 * Checks how the push-message service turns Firebase messages into notifications under
 * Robolectric. It covers data messages that carry an offer as JSON under "otherData" and
 * notification messages built from "gcm.n.*" keys. Each test passes a RemoteMessage straight to
 * onMessageReceived and reads the result back through the shadow NotificationManager. Whether the
 * app counts as in front is set by faking the top running task with topPackage. The image test
 * stops its local HTTP server as soon as the call returns, so the picture must be downloaded
 * inside onMessageReceived.
 */
package com.ixbenex.games.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.activity.Activity_MobiusLogin;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The same Robolectric application whose system services the service uses, so notifications it
     * posts are visible here.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // The shadow records each posted notification by its id, so tests read them back with
        // getNotification(id) and count them with size().
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
        // setupService builds the service and runs its onCreate, so it is ready to receive
        // messages.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * Puts a task of the given package on top of the running-task list.
     */
    static void topPackage(String pkg) {
        // setTasks replaces the whole task list with this one task. Passing the app's own package
        // makes it count as in front; any other package, such as the launcher, makes it count as
        // in the background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * The offer JSON goes in as a string under the single data key "otherData" of a data-only
     * message, and the service is expected to parse it back.
     */
    private static RemoteMessage offer(JSONObject otherData) {
        return new RemoteMessage.Builder("offers").addData("otherData", otherData.toString()).build();
    }

    @Test
    public void imageOfferPostsTheCustomNotificationWithTheDownloadedPicture() throws Exception {
        // A 4 by 3 picture, so the width and height checked later prove the bitmap shown is this
        // downloaded one.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        http.start();
        // With another package on top, the app counts as in the background.
        topPackage("com.android.launcher");
        try {
            service.onMessageReceived(offer(new JSONObject().put("Type", "Image").put("Alert", "Weekend bonus")
                    .put("Text", "").put("Image", "http://localhost:" + http.getAddress().getPort() + "/offer.png")));
        } finally {
            // Stopping the server in finally frees the port even when the call throws.
            http.stop(0);
        }

        // Offers are expected under notification id 10001 on "default_channel", whatever their
        // type.
        Notification notification = notifications.getNotification(10001);
        assertEquals("default_channel", notification.getChannelId());
        // contentView is RemoteViews; apply inflates it into real views so that their drawables,
        // texts and visibility can be checked.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        Bitmap picture = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image_bg)).getDrawable()).getBitmap();
        assertEquals(4, picture.getWidth());
        assertEquals(3, picture.getHeight());
        assertEquals("Weekend bonus", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        // An empty "Text" is expected to hide the message line (GONE) rather than show it blank.
        assertEquals(View.GONE, view.findViewById(R.id.message_text).getVisibility());
        // In the background, the tap's PendingIntent is expected to start Activity_MobiusLogin.
        assertEquals(Activity_MobiusLogin.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void offerOfAnotherTypePostsTheStandardNotificationWithTheAppClosed() throws Exception {
        // No task is put on top here, so the app counts as closed.
        service.onMessageReceived(offer(new JSONObject().put("Type", "text").put("Alert", "Free chips")
                .put("Text", "Collect 500 chips today")));

        Notification notification = notifications.getNotification(10001);
        // Any type other than "Image" gets no custom view; its title and text are expected in the
        // standard extras instead.
        assertNull(notification.contentView);
        assertEquals("Free chips", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect 500 chips today", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void notificationMessageIsShownOnlyInTheBackground() {
        Bundle message = new Bundle();
        // With these gcm.n.* keys, RemoteMessage exposes a notification payload with this title
        // and body, unlike the data-only offers.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Tournament");
        message.putString("gcm.n.body", "Starts in ten minutes");
        // The app's own package is on top, so a notification message is expected to show nothing.
        topPackage(context.getPackageName());
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(0, notifications.size());

        // An empty task list makes the app count as in the background.
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
        service.onMessageReceived(new RemoteMessage(message));
        // A data message without "otherData" is expected to post nothing, so the count stays at 1.
        service.onMessageReceived(new RemoteMessage.Builder("offers").addData("other", "x").build());
        assertEquals(1, notifications.size());
        // Notification messages are expected under id 0, not under the offers' 10001.
        Notification notification = notifications.getNotification(0);
        assertEquals("Tournament", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts in ten minutes", notification.extras.getString(Notification.EXTRA_TEXT));

        // Clearing the notifications resets the count, so the last check counts only what the next
        // message posts.
        context.getSystemService(NotificationManager.class).cancelAll();
        // The message must be shown again after TestSupport.leaveWithHome, so the state that call
        // leaves must not count as the app being in front.
        TestSupport.leaveWithHome();
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(1, notifications.size());
    }

    @Test
    public void tappingAnOfferInTheForegroundCancelsIt() throws Exception {
        // With the app in front, tapping the offer is expected to send a broadcast instead of
        // opening an activity.
        topPackage(context.getPackageName());
        service.onMessageReceived(offer(new JSONObject().put("Type", "text").put("Alert", "Free chips")));
        Notification notification = notifications.getNotification(10001);
        assertTrue(shadowOf(notification.contentIntent).isBroadcastIntent());

        // send only queues the broadcast. Idling the main looper runs its receiver, which must
        // cancel notification 10001; without the idle, the notification would still be there.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(10001));
    }
}

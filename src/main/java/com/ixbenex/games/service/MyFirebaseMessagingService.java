/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * sends data messages that carry an "otherData" JSON string through WebOfferData.parse into
 * showOfferNotification, and sends messages with no data to showDefaultNotification when the app
 * is not in the foreground. Offer notifications always post under id 10001, which CancelReceiver
 * cancels, while default notifications post under id 0. Both paths use one channel id and register
 * it on Android O and later just before each notify.
 */
package com.ixbenex.games.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import common.base.app.helper.ImageUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixbenex.games.R;
import com.ixbenex.games.activity.Activity_MobiusLogin;
import com.ixbenex.games.weboffer.WebOfferData;
import com.ixbenex.games.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @SuppressLint("UnspecifiedImmutableFlag")
    @SuppressWarnings("deprecation")
    private void showOfferNotification(WebOfferData webOfferData) {
        int notificationIcon = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
                R.drawable.appicon : R.drawable.icn_rewardpoint;

        String channelId = getResources().getString(R.string.default_notification_channel_id);
        String channelName = getResources().getString(R.string.default_notification_channel_name);

        PendingIntent pendingIntent;
        // The tap action is fixed when the notification is posted. With the app open, a tap
        // broadcasts to CancelReceiver, which only removes notification 10001. With the app
        // closed, a tap opens the login activity.
        if(isAppInForeground()) { // While App is Opened
            Intent cancelIntent = new Intent(this, CancelReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(this, 0,
                    cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {// While App is Closed
            Intent i = new Intent(this, Activity_MobiusLogin.class);
            pendingIntent = PendingIntent.getActivity(this, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // The type is compared case-insensitively, so "IMAGE" also selects the custom layout. A
        // null type throws here, and the inner catch in onMessageReceived absorbs it, so nothing
        // is posted.
        if (webOfferData.getType().equalsIgnoreCase("image")) {

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification); //Refers to the custom xml
            // The bitmap is fetched from the URL on this thread, so posting waits until the
            // download returns.
            contentView.setImageViewBitmap(R.id.image_bg, ImageUtils.getInstance().getBitmapFromURL(webOfferData.getImage()));
            // An empty string hides the message view instead of leaving a blank row; the alert is
            // handled the same way as the title below.
            if (webOfferData.getText().equalsIgnoreCase("")) {
                contentView.setViewVisibility(R.id.message_text, View.GONE);
            } else {
                contentView.setViewVisibility(R.id.message_text, View.VISIBLE);
                contentView.setTextViewText(R.id.message_text, webOfferData.getText());
            }

            if (webOfferData.getAlert().equalsIgnoreCase("")) {
                contentView.setViewVisibility(R.id.title_text, View.GONE);
            } else {
                contentView.setViewVisibility(R.id.title_text, View.VISIBLE);
                contentView.setTextViewText(R.id.title_text, webOfferData.getAlert());
            }
            // Each view of the custom layout gets the same tap action as the notification itself.
            contentView.setOnClickPendingIntent(R.id.image_bg, pendingIntent);
            contentView.setOnClickPendingIntent(R.id.message_text, pendingIntent);
            contentView.setOnClickPendingIntent(R.id.title_text, pendingIntent);

            //Custom Notification Banner
            builder.setSmallIcon(notificationIcon)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(contentView)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.RED)
                    .setAutoCancel(true);

        } else {
            // Standard Banner
            builder.setSmallIcon(notificationIcon)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentTitle(webOfferData.getAlert())
                    .setContentText(webOfferData.getText())
                    .setContentIntent(pendingIntent)
                    .setColor(Color.RED)
                    .setAutoCancel(true);
        }

        // Flags are OR-ed onto the built notification. Lights are always added; sound and
        // vibration are added only in normal ringer mode, so a phone set to vibrate gets a banner
        // with neither sound nor vibration.
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // Dismiss on tap
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        // Without a NotificationManager, no channel is created and nothing is posted.
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            return;

        // Creating a channel whose id already exists does not change its importance. Whichever
        // registers first, HIGH here or DEFAULT in showDefaultNotification, stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId
                    , channelName, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        // With the fixed id 10001, a new offer replaces the previous offer notification instead of
        // stacking.
        mNotificationManager.notify(10001, notification);
    }

    // method to know whether the application is on the foreground or (background/ closed)
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> task = am != null ? am.getRunningTasks(Integer.MAX_VALUE) : null;
        // The first running task is treated as the top one. A match on this package counts as
        // foreground while this process is in the foreground (the list may hold the app's own task
        // after Home too); no running task (the app closed) counts as not in the foreground.
        ActivityManager.RunningAppProcessInfo processState = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processState);
        // Both checks must hold. A null ActivityManager gives a null task list, so the result is
        // false.
        if (task != null && !task.isEmpty() && task.get(0).topActivity.getPackageName().equalsIgnoreCase(getPackageName())
                && processState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            return true;
        return false;
    }

    /**
     * The class is static and nested, so the system can create it without a service instance; it
     * removes notification 10001 and nothing else.
     */
    public static class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("MyFireBaseMsgService", "Received Cancelled Event");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(10001);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showDefaultNotification(RemoteMessage remoteMessage) {
        Logger.log("MyFireBaseMsgService", "MyFireBaseMsgService GENERATE NOTIFICATION");
        // CLEAR_TOP brings an existing login activity forward and closes any activities above it
        // in its task.
        Intent openIntent = new Intent(this, Activity_MobiusLogin.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT, this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);

        // Title and body come from the notification part when it is present; otherwise the same
        // fixed fallback string fills both.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icn_rewardpoint)
                        .setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "Indian Rummy")
                        .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "Indian Rummy")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }
        // Id 0 keeps default notifications apart from offers (10001); each new default
        // notification replaces the previous one.
        if (notificationManager != null) notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.log("MyFireBaseMsgService", "<--------------- MyFireBaseMsgService --------------->");
        Logger.log("MyFireBaseMsgService", "Notification From: " + remoteMessage.getFrom());

        // The notification part is only logged here; what gets shown is decided by the data map
        // below.
        if (remoteMessage.getNotification() != null) {
            Logger.log("MyFireBaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }

        try {
            // A non-empty data map without "otherData" produces no notification at all.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> payload = remoteMessage.getData();
                Logger.log("MyFireBaseMsgService", " FCM Message data payload: " + remoteMessage.getData());

                try {
                    if (payload.containsKey("otherData")) {
                        String otherData = payload.get("otherData");
                        // otherData must hold a JSON object string. A JSONException from malformed
                        // JSON, or any failure in parsing or showing, is caught by the inner
                        // handler and nothing is posted.
                        JSONObject offerJson = new JSONObject(otherData);
                        WebOfferData webOfferData = WebOfferData.parse(offerJson);
                        Logger.log("MyFireBaseMsgService", "WEB OFFER DATA : "+webOfferData.toString());
                        showOfferNotification(webOfferData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A message with no data shows the default notification only while the app is not
                // in the foreground.
                if (!isAppInForeground()){ showDefaultNotification(remoteMessage);  }
            }
        } catch (Exception e) {
            // The outer catch covers failures outside the offer branch, such as in the default
            // notification path.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Only the refresh event is logged; the token value is not written to the log.
        super.onNewToken(token);
        Logger.log("MyFireBaseMsgService", "FireBase ON NEW TOKEN");
    }
}

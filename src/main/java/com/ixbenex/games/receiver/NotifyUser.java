/*
 * Posts a reminder notification when its broadcast arrives while the app is not in the foreground
 * and PreferenceManager reports notifications enabled. onReceive first checks isAppInForeground
 * and then picks the text. From API 26 it uses the inner NotificationHelper, which registers a
 * channel and builds a NotificationCompat notification posted with id 102. On older versions
 * showNotification builds a platform Notification posted with id 0. Either notification opens
 * Activity_MobiusLogin when tapped and is removed on tap.
 */
package com.ixbenex.games.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixbenex.games.R;
import com.ixbenex.games.activity.Activity_MobiusLogin;
import com.ixbenex.games.utils.PreferenceManager;

import java.util.List;

public class NotifyUser extends BroadcastReceiver {
    /**
     * Returns true only when this process reports foreground importance and at least one running
     * task's top activity belongs to this package, compared ignoring case; a missing
     * ActivityManager gives false.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = null;

        if (activityManager != null) {
            // Integer.MAX_VALUE asks for every running task rather than a fixed number.
            runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        }

        // The list may hold this app's own tasks after Home too, so a listed task counts only
        // while this process is in the foreground.
        ActivityManager.RunningAppProcessInfo processState = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processState);
        if (runningTasks != null && processState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            for (int i = 0; i < runningTasks.size(); i++) {
                if (runningTasks.get(i).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses request code 0 and a plain intent, so every call refers to the same pending intent for
     * Activity_MobiusLogin.
     */
    public PendingIntent createPendingIntent(Context context){
        Intent intent=new Intent(context, Activity_MobiusLogin.class);
        return PendingIntent.getActivity(context,0,intent,0);
    }

    /**
     * The pre-API 26 path needs no channel; BigTextStyle lets a long message expand.
     */
    public void showNotification(Context context,String title,String msg){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context);

        Notification.Builder mBuilder= new Notification.Builder(context);
                // From API 22 ic_stat_notify is added as a large icon and sil_icon is the small
                // icon; below that ic_stat_notify is the small icon and no large icon is set.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_stat_notify);
                    mBuilder.setContentTitle(title)
                            .setContentText(msg)
                            .setSmallIcon(R.drawable.sil_icon)
                            .setAutoCancel(true)
                            .setLargeIcon(b)
                            .setContentIntent(pendingIntent);
                }else {
                    mBuilder.setContentTitle(title)
                            .setContentText(msg)
                            .setSmallIcon(R.drawable.ic_stat_notify)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
                }

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(mBuilder).bigText(msg);
        Notification notification=bigTextStyle.build();

        if (mNotificationManager != null) {
            // The id is fixed at 0, so a new reminder replaces the previous one instead of adding
            // another.
            mNotificationManager.notify(0 , notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The array needs at least one entry, since message[0] is read whenever the offer extra is
        // absent or false.
        String[] message = context.getResources().getStringArray(R.array.notify_user_text);
        // The extra "openfrom" set to true selects the fixed offer text instead of the array text;
        // a missing extra counts as false.
        boolean magicOfferNotification = intent.getBooleanExtra("openfrom",false);
        if (!isAppInForeground(context)){
            if (PreferenceManager.isNotificationEnabled()){
                // NotificationChannel exists only from API 26, so the helper is created only in
                // this branch.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationHelper helper = new NotificationHelper(context);
                    String offerText = "Magic box has 960 chips for you, come back and collect!";
                    String text = !magicOfferNotification?message[0]:offerText;
                    NotificationCompat.Builder nb = helper.buildNotification(context,text);

                    // The id is fixed at 102, so repeated broadcasts update one notification.
                    helper.getManager().notify(102, nb.build());
                }else {
                    String text ="CardParlor";
                    String offerText = "Magic box has 960 chips for you, come back and collect!";
                    String description =!magicOfferNotification?message[0]:offerText;
                    showNotification(context,text,description);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can only be created through a NotifyUser instance; its
     * constructor registers the channel before any notification is built.
     */
    public class NotificationHelper extends ContextWrapper {

        private NotificationManager manager;

        public  NotificationHelper(Context base) {
            super(base);
            createChannel();
        }
        /**
         * Runs on every helper construction; registering an existing id again still leaves a
         * single channel. Lock-screen visibility is set to private.
         */
        public void createChannel() {
            NotificationChannel notificationChannel = new
                    NotificationChannel(
                    "com.IndianRummyMultiPlayer.ANDROID",
                    "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(notificationChannel);
        }

        /**
         * Looks up the NotificationManager lazily and caches it; createChannel calls this from the
         * constructor, so the first lookup happens there.
         */
        public NotificationManager getManager() {
            if (manager == null) {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return manager;
        }

        /**
         * Uses the channel id that createChannel registered; on API 26 and later a notification
         * posted to a channel that does not exist is not shown.
         */
        public NotificationCompat.Builder buildNotification(Context context, String msg) {

            Intent intent = new Intent(context, Activity_MobiusLogin.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notify);

            return new NotificationCompat.Builder(this,
                    "com.IndianRummyMultiPlayer.ANDROID")
                    .setSmallIcon(R.drawable.sil_icon).setContentTitle
                            ("Table Club Online").setContentText(msg).setLargeIcon(b)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

        }

    }
}

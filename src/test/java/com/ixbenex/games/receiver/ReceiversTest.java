/*
 * Exercises the app's broadcast receivers: NotifyUser posting reminder 102, the package-replaced
 * broadcast relaunching the login activity, and OtpBroadcastReceiver passing SMS codes to its
 * listener. broadcast sends through the application context and runs the main looper, so receivers
 * finish before the asserts. topPackage fakes the top running task, which NotifyUser uses to
 * decide whether the app is in the foreground.
 */
package com.ixbenex.games.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.ixbenex.games.TestSupport;
import com.ixbenex.games.activity.Activity_MobiusLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
    }

    private void topPackage(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the package matters here; ".Main" just completes a component name.
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        // Robolectric keeps the main looper paused, so broadcasts are delivered only when it is
        // idled here.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reminderIsPostedWithTheUsersTextOrTheMagicBoxOffer() {
        // A launcher on top means the app is not in the foreground, so the reminder is posted.
        topPackage("com.android.launcher");
        broadcast(new Intent(context, NotifyUser.class));
        Notification reminder = notifications.getNotification(102);
        assertEquals("com.IndianRummyMultiPlayer.ANDROID", reminder.getChannelId());
        assertEquals("Table Club Online", reminder.extras.getString(Notification.EXTRA_TITLE));
        // Without extras, the text is the first entry of notify_user_text.
        assertEquals(context.getResources().getStringArray(com.ixbenex.games.R.array.notify_user_text)[0],
                reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Activity_MobiusLogin.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // With openfrom true the text becomes the offer, posted under the same id 102 and
        // replacing the first one.
        broadcast(new Intent(context, NotifyUser.class).putExtra("openfrom", true));
        assertEquals("Magic box has 960 chips for you, come back and collect!",
                notifications.getNotification(102).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void reminderIsPostedAfterHomeWithTheTaskStillListed() {
        TestSupport.leaveWithHome();
        // The reminder still posts after home, though the app's task is still listed.
        broadcast(new Intent(context, NotifyUser.class));
        assertEquals(1, notifications.size());
    }

    @Test
    public void noReminderInTheForegroundOrWithNotificationsOff() {
        // No reminder while the app's own package is on top, nor after the notifications
        // preference is turned off.
        topPackage(context.getPackageName());
        broadcast(new Intent(context, NotifyUser.class));
        topPackage("com.android.launcher");
        // commit writes synchronously, so the receiver reads false on the next broadcast.
        context.getSharedPreferences("ixbenex_games", Context.MODE_PRIVATE).edit()
                .putBoolean("notifications", false).commit();
        broadcast(new Intent(context, NotifyUser.class));
        assertEquals(0, notifications.size());
    }

    @Test
    public void packageReplacedRelaunchesTheLauncher() {
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Activity_MobiusLogin.class.getName(), started.getComponent().getClassName());
        // Masks the flags so only these two are compared; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void smsFromTheSenderPassesItsFirstSixDigits() {
        List<String> codes = new ArrayList<>();
        OtpBroadcastReceiver.setOtpListener(codes::add);
        // Only the PDU from the expected sender is passed on, and only its six-digit code, 482913;
        // the later 77 is ignored.
        broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{
                TestSupport.smsPdu("VM-OTHERS", "Your code 111222"), TestSupport.smsPdu("VM-RUMSVN", "Your OTP is 482913, ref 77")}));
        // The listener is static, so it is cleared to keep this list out of later tests.
        OtpBroadcastReceiver.setOtpListener(null);
        assertEquals(Collections.singletonList("482913"), codes);
    }
}

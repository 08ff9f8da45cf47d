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

import com.ixbenex.games.activity.Activity_MobiusLogin;
import com.ixbenex.games.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        PreferenceManager.open(context);
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
    }

    private void topPackage(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reminderIsPostedWithTheUsersTextOrTheMagicBoxOffer() {
        topPackage("com.android.launcher");
        broadcast(new Intent(context, NotifyUser.class));
        Notification reminder = notifications.getNotification(102);
        assertEquals("com.IndianRummyMultiPlayer.ANDROID", reminder.getChannelId());
        assertEquals("Table Club Online", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getResources().getStringArray(com.ixbenex.games.R.array.notify_user_text)[0],
                reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Activity_MobiusLogin.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        broadcast(new Intent(context, NotifyUser.class).putExtra("openfrom", true));
        assertEquals("Magic box has 960 chips for you, come back and collect!",
                notifications.getNotification(102).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noReminderInTheForegroundOrWithNotificationsOff() {
        topPackage(context.getPackageName());
        broadcast(new Intent(context, NotifyUser.class));
        topPackage("com.android.launcher");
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
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void smsFromTheSenderPassesItsFirstSixDigits() {
        List<String> codes = new ArrayList<>();
        OtpBroadcastReceiver.setOtpListener(codes::add);
        broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{
                pdu("VM-OTHERS", "Your code 111222"), pdu("VM-RUMSVN", "Your OTP is 482913, ref 77")}));
        OtpBroadcastReceiver.setOtpListener(null);
        assertEquals(Collections.singletonList("482913"), codes);
    }

    /**
     * An SMS-DELIVER PDU from an alphanumeric sender, in the GSM 7-bit alphabet (ASCII letters,
     * digits and punctuation only).
     */
    private static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        byte[] address = pack(sender);
        out.write(address.length * 2);
        out.write(0xD0);
        out.write(address, 0, address.length);
        out.write(0);
        out.write(0);
        out.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        out.write(body.length());
        byte[] text = pack(body);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private static byte[] pack(String text) {
        byte[] septets = text.getBytes(StandardCharsets.US_ASCII);
        byte[] packed = new byte[(septets.length * 7 + 7) / 8];
        for (int i = 0; i < septets.length; i++) {
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septets[i] << (bit % 8));
            if (bit % 8 > 1 && bit / 8 + 1 < packed.length) {
                packed[bit / 8 + 1] |= (byte) ((septets[i] & 0x7F) >> (8 - bit % 8));
            }
        }
        return packed;
    }
}

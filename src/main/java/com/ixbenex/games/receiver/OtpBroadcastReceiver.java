/*
 * Extracts a numeric code from incoming SMS and hands it to a static OtpCallback set through
 * setOtpListener. onReceive rebuilds each message from the "pdus" extra. Only when the sender's
 * display address ends with a fixed suffix does it pass on the first six digits of the body, or
 * all of them if there are fewer.
 */
package com.ixbenex.games.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixbenex.games.otp.OtpCallback;

public class OtpBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every receiver instance; while it is null, codes are dropped.
     */
    private static OtpCallback otpListener;
    String otp,digits;
    boolean isFromSender;

    public static void setOtpListener(OtpCallback listener) {
        otpListener = listener;
    }

    @Override

    public void onReceive(Context context, Intent intent) {

        final Bundle data = intent.getExtras();
        final Object[] pdus = (Object[]) data.get("pdus");

        for (int i = 0; i < pdus.length; i++) {

            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String senderNum = smsMessage.getDisplayOriginatingAddress();
            isFromSender = senderNum.endsWith("RUMSVN");
            String messageBody = smsMessage.getMessageBody();
            if (messageBody != null) {
                try {
                    // Every non-digit is removed, so "Code 482913, ref 77" gives "48291377", which
                    // is cut to "482913"; a body holding only "1234" passes "1234" unchanged.
                    digits=messageBody.replaceAll("[^0-9]", "");
                    if (isFromSender) {
                        if(digits.length()>6){
                            otp = digits.substring(0, 6);
                        } else {
                            otp = digits;
                        }
                        if (otpListener != null) {
                            otpListener.onOtpReceived(otp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Receives the digit string that OtpBroadcastReceiver extracts from a matching SMS.
 */
package com.ixbenex.games.otp;

public interface OtpCallback {

    public void onOtpReceived(String otp);

}

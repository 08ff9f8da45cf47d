package com.ixbenex.games.callback;

/**
 * Reports a text result together with an OTP, or an error message.
 */
public interface TextCallback {

    public void onResult(String text, String otp);
    public void onError(String msg);

}

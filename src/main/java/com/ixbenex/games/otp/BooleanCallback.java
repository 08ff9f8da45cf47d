/*
 * Delivers one boolean result to the registered listener.
 */
package com.ixbenex.games.otp;

public interface BooleanCallback {
    public void onChanged(boolean result);
}

/*
 * Waits out a countdown and then shows a "Draw" result dialog on the given ResultScreen, using the
 * message text from the JSON it was built with. Ticks do nothing.
 */
package com.ixbenex.games.activity;

import android.os.CountDownTimer;

import org.json.JSONException;
import org.json.JSONObject;

class DrawTimer extends CountDownTimer {
    final ResultScreen screen;
    final JSONObject messageJson;

    DrawTimer(ResultScreen screen, long countTime, long frequency, final JSONObject messageJson) {
        super(countTime, frequency);
        this.screen = screen;
        this.messageJson = messageJson;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        try {
            // Without a "msg" key the timer ends without a dialog. The two trailing nulls are
            // passed to showResultDialog unchanged.
            if (this.messageJson.has("msg")) {
                this.screen.showResultDialog("Draw", this.messageJson.getString("msg"), null, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

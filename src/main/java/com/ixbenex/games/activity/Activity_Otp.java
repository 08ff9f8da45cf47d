/*
 * Checks the OTP for the stored mobile number. A tap on the button sends VOTP with the field's
 * text, which the user types or the SMS receiver fills in. The 110 answer either stores the token
 * and id and moves on by the fromLogin path, or shows the server's message and lets the user try
 * again. The handler is built in onCreate but registered only in onResume, and onDestroy detaches
 * the SMS listener and releases the loader.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.receiver.OtpBroadcastReceiver;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the OTP sent to the stored mobile number, typed or read from the SMS. From login it then
 * opens the dashboard; from sign-up it asks for the user's name and location.
 */
public class Activity_Otp extends BaseActivity implements View.OnClickListener {
    AppUtils session = AppUtils.getInstance();
    EditText otpField;
    TextView messageText;
    Button verifyButton;
    private ProgressLoader loader;
    private Handler handler;
    /**
     * Read from "isFromLoginScreen"; when the extra is absent it is false, which takes the sign-up
     * path.
     */
    private boolean fromLogin;

    /**
     * Catches errors such as the NullPointerException thrown once onDestroy has set loader to
     * null.
     */
    void resetLoader(int state) {
        try {
            loader.setState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 110 answers VOTP: with flag it holds the user info and token.
     */
    private boolean onServerMessage(Message msg) {
        // Lines other than 110 are left alone.
        if (msg.what != 110) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(msg.obj.toString());
            if (answer.optBoolean("flag")) {
                JSONObject data = answer.getJSONObject("data");
                // Stored on both paths, so the launcher's next start can sign in with SP using
                // this token.
                PreferenceManager.setUserToken(data.getString("token"));
                PreferenceManager.setUserId(data.getString("_id"));
                if (fromLogin) {
                    // The timer resets the loader when it opens the dashboard.
                    new OtpDashboardTimer(this, 1000L, 1000L, data).start();
                } else {
                    resetLoader(0);
                    startActivity(new Intent(this, Activity_SetNameAndLocation.class));
                    finish();
                }
            } else {
                // On failure the loader is hidden and the server's msg is shown, and the same
                // field can be submitted again.
                resetLoader(0);
                messageText.setText(answer.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            // Shown before the send; only the 110 answer or the dashboard timer hides it.
            loader.show(getResources().getString(R.string.PleaseWait));
            JSONObject obj = new JSONObject();
            // The number comes from preferences, not from this screen.
            obj.put("mobileNumber", PreferenceManager.getMobileNumber());
            obj.put("otp", otpField.getText().toString().trim());
            ApiClient.send(obj, "VOTP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        loader = new ProgressLoader(this);
        fromLogin = getIntent().getBooleanExtra("isFromLoginScreen", false);
        otpField = findViewById(R.id.enter_otp);
        messageText = findViewById(R.id.otp_msg);
        verifyButton = findViewById(R.id.verify_btn);
        verifyButton.setOnClickListener(this);
        // The receiver only fills the field; the user still taps verify to send it.
        OtpBroadcastReceiver.setOtpListener(otp -> otpField.setText(otp));
        handler = new Handler(this::onServerMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityBinder.setHandler(handler);
        session.config.currentActivity = this;
        session.config.currentContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached so the receiver no longer writes into this finished screen's field.
        OtpBroadcastReceiver.setOtpListener(null);
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}

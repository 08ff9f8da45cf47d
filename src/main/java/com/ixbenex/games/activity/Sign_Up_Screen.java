/*
 * A sign-up screen that checks a mobile number and an optional referral code with the server and
 * then sends the registration. Edits and keyboard actions send check requests through ApiClient,
 * and replies come back as Messages to the static handler, which onResume registers with
 * ActivityBinder. Replies set mobileValid and referralValid and turn Register on when one field is
 * confirmed and the other is valid or, for the code, empty. Each request shows its loader only
 * after a short delay, and a reply cancels the pending show. A successful registration stores the
 * number and opens the OTP screen.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign_Up_Screen extends BaseActivity implements View.OnClickListener {

    ImageView mobileStatusIcon, couponStatusIcon;
    TextView mobileStatusText, couponStatusText;
    TextView loginText;
    TextView activeUsersText;
    Button registerButton;
    EditText mobileInput, couponInput;
    /**
     * The handler is static so it can be handed out through ActivityBinder. Each onCreate replaces
     * it with a new Handler bound to this instance.
     */
    public static Handler handler;
    /**
     * Set from server replies (107 and 108), mobileValid also cleared by an incomplete number, and
     * read when deciding whether Register may be enabled.
     */
    boolean referralValid, mobileValid;
    //**************************************** Loader Functionality *********************************//
    private ProgressLoader loader;
    /**
     * The pending delayed-loader countdown: showLoaderDelayed replaces it and hideLoader cancels
     * it.
     */
    private CountDownTimer timer;
    private AppUtils session = AppUtils.getInstance();

    private void showLoader(String message) {
        try {
            // The show is posted to the UI thread because it is called from a CountDownTimer
            // callback. Appending "" turns a null message into the text "null".
            runOnUiThread(() -> {
                Logger.log("Sign_Up_Screen", "<<<<<<<< LOADER SHOW IN LOGIN SCREEN: " + message);
                loader.show(message + "");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        mobileInput = findViewById(R.id.enter_MobNo);
        couponInput = findViewById(R.id.enter_coupencode);
        mobileStatusIcon = findViewById(R.id.numcrect_incrimg);
        couponStatusIcon = findViewById(R.id.cupncrect_incrimg);
        mobileStatusText = findViewById(R.id.valid_num_txt);
        couponStatusText = findViewById(R.id.valid_cupn_txt);
        registerButton = findViewById(R.id.register_btn);
        // Register starts disabled and is enabled only from a server reply or the code field's
        // Done action.
        registerButton.setEnabled(false);
        loginText = findViewById(R.id.login_txt);
        activeUsersText =  findViewById(R.id.active_live_user);
        // The active-user label starts from the count cached on the session, and later messages
        // with code 115 update it.
        activeUsersText.setText(session.liveUserCount);
        // The field is seeded with the +91- prefix and the cursor moved to its end. This happens
        // before the watcher is attached, so it sends no check.
        mobileInput.setText("+91-");
        mobileInput.setSelection(mobileInput.length());

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mobileStatusIcon.setVisibility(View.VISIBLE);
                // The cursor is forced to the end on every change, so typing always appends.
                mobileInput.setSelection(mobileInput.length());

                // A length of 14 is the four-character +91- prefix plus ten digits. Reaching it
                // shows the green icon at once and sends the CMN check, and the server's reply
                // decides validity.
                if (s.length() == 14) {
                    mobileStatusIcon.setBackgroundResource(R.drawable.icn_correct);
                    mobileStatusText.setText("You will receive an OTP for verification");
                    try {
                        showLoaderDelayed(getResources().getString(R.string.PleaseWait));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobileNumber", mobileInput.getText().toString().trim());
                        jsonObject.put("type", "signup");
                        ApiClient.send(jsonObject, "CMN");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mobileStatusIcon.setBackgroundResource(R.drawable.icn_incorrect);
                    mobileStatusText.setText("Please enter valid mobile number");
                    // Any other length disables Register at once and clears mobileValid until the
                    // next server reply.
                    mobileValid = false;
                    setRegisterEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restoring the prefix here re-enters the watcher. onTextChanged then sees the
                // four-character text, marks the number invalid and disables Register.
                if (!s.toString().startsWith("+91-")) {
                    mobileInput.setText("+91-");
                    mobileInput.setSelection(mobileInput.length());

                }
            }
        });

        // Done or Next resends the same check, so a complete number can be rechecked without
        // editing it.
        mobileInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
                // "+91-" prefix plus ten digits
                if (mobileInput.getText().toString().trim().length() == 14) {
                    try {
                        showLoaderDelayed(getResources().getString(R.string.PleaseWait));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobileNumber", mobileInput.getText().toString().trim());
                        jsonObject.put("type", "signup");
                        ApiClient.send(jsonObject, "CMN");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mobileStatusIcon.setBackgroundResource(R.drawable.icn_incorrect);
                    mobileStatusText.setText("Please enter valid mobile number");
                    // Like the text watcher, the editor action clears mobileValid on a bad length.
                    mobileValid = false;
                }
            }
            // Returning false lets the keyboard's default handling of the action go on.
            return false;
        });

        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the code field sends a CROC check, including one that empties the
                // field. Unlike the Done action, this path shows no loader.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", couponInput.getText().toString().trim());
                    ApiClient.send(jsonObject, "CROC");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        couponInput.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    // An empty code on Done sends nothing: it hides the status icon and sets
                    // Register from mobileValid alone, provided the number field is not blank.
                    if(couponInput.getText().toString().trim().length() > 0) {
                        try {
                            showLoaderDelayed(getResources().getString(R.string.PleaseWait));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", couponInput.getText().toString().trim());
                            ApiClient.send(jsonObject, "CROC");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        couponStatusIcon.setVisibility(View.GONE);
                        if (!session.isBlank(mobileInput.getText().toString().trim())) {
                            if (mobileValid)
                                setRegisterEnabled(true);
                            else setRegisterEnabled(false);
                        } else setRegisterEnabled(false);
                    }
                    break;
            }
            return false;
        });
    }

    private void hideLoader() {
        try {
            // Cancelling the timer stops a delayed show that has not fired yet. setLoaderMode(0)
            // then sets the loader's state.
            if (timer != null)
                timer.cancel();
            setLoaderMode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupHandler() {
        // Each case returns false, so after this callback the Handler's own handleMessage still
        // runs.
        handler = new Handler(msg -> {
            switch (msg.what) {
                case 70:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        showLoaderDelayed(jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 71:
                    hideLoader();
                    break;

                case 107:                                           // response for mobile number check
                    hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        mobileStatusIcon.setVisibility(View.VISIBLE);
                        if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                            mobileStatusIcon.setBackgroundResource(R.drawable.icn_correct);
                            mobileStatusText.setText("You will receive an OTP for verification");

                            // A confirmed number enables Register unless the code field holds text
                            // that has not been confirmed.
                            if (!session.isBlank(couponInput.getText().toString().trim())) {
                                if (referralValid)
                                    setRegisterEnabled(true);
                                else setRegisterEnabled(false);
                            } else setRegisterEnabled(true);
                            mobileValid = true;
                        } else {
                            mobileValid = false;
                            // The server's msg is shown when present, and otherwise a fixed prompt
                            // to sign up.
                            if (jsonObject.has("msg"))
                                mobileStatusText.setText(jsonObject.getString("msg"));
                            else mobileStatusText.setText("Number does not exist, Please Signup");
                            mobileStatusIcon.setBackgroundResource(R.drawable.icn_incorrect);
                            setRegisterEnabled(false);
                        }
                        hideLoader();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 101:                                           // registration response
                    hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                            // The trimmed number, with its +91- prefix, is saved before the OTP
                            // screen opens and this screen finishes. A false or missing flag
                            // leaves the screen as it is.
                            PreferenceManager.setMobileNumber(mobileInput.getText().toString()
                                    .trim());
                            Intent intent = new Intent(Sign_Up_Screen.this, Activity_Otp.class);
                            intent.putExtra("isFromLoginScreen", false);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 108:                                          // response for coupon code
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        couponStatusIcon.setVisibility(View.VISIBLE);
                        if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The reply's message is shown only when data.valid is true, but the
                            // icon turns green whenever flag is true.
                            if(data.has("valid") && data.getBoolean("valid")){
                                couponStatusText.setText(data.getString("msg"));
                            }
                            couponStatusIcon.setBackgroundResource(R.drawable.icn_correct);
                            if (!session.isBlank(mobileInput.getText().toString().trim())) {
                                if (mobileValid)
                                    setRegisterEnabled(true);
                                else setRegisterEnabled(false);
                            } else setRegisterEnabled(false);
                            referralValid = true;
                        } else {
                            referralValid = false;
                            if (jsonObject.has("msg"))
                                couponStatusText.setText(jsonObject.getString("msg"));
                            else couponStatusText.setText("Please provide valid referral code");
                            couponStatusIcon.setBackgroundResource(R.drawable.icn_incorrect);
                            // When the code field is empty, an invalid reply leaves Register in
                            // whatever state it was.
                            if (!session.isBlank(couponInput.getText().toString().trim()))
                                setRegisterEnabled(false);
                        }
                        // A valid code enables Register while the number is valid; an invalid
                        // one disables it unless the field is empty.
                        hideLoader();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // The label changes only when the payload's data object has a counter, and a
                // missing data object is caught.
                case 115:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        if (jsonObject.has("counter")) {
                            activeUsersText.setText(jsonObject.getString("counter"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            return false;
        });
    }

    private void bindClickListeners() {
        registerButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    /**
     * Enabling also switches the background and text colour, so the button's look follows its
     * state.
     */
    private void setRegisterEnabled(boolean enabled) {
        if (enabled) {
            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.active_submite_btn);
            registerButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.edit_bg);
            registerButton.setTextColor(Color.parseColor("#000000"));
        }
    }

    private void showLoaderDelayed(final String message) {
        try {
            // Calling hideLoader first cancels any earlier pending timer, so only the latest
            // message can be shown.
            hideLoader();
            // The loader appears only if no reply cancels the timer within 1200 ms, and the 1000
            // ms tick does nothing. For example, a reply after 800 ms calls hideLoader and cancels
            // the timer, so no loader is shown.
            timer = new CountDownTimer(1200, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    showLoader(message);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoaderMode(int mode) {
        try {
            loader.setState(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            try {
                // The NUR request carries the prefixed number, the trimmed code, which may be
                // empty, and playStore 1.
                showLoaderDelayed(getResources().getString(R.string.PleaseWait));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobileNumber", mobileInput.getText().toString().trim());
                jsonObject.put("code", couponInput.getText().toString().trim());
                jsonObject.put("playStore", 1);
                ApiClient.send(jsonObject, "NUR");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The referral code is stored on the session right away, before any registration reply
            // arrives.
            session.referralCode = couponInput.getText()
                    .toString()
                    .trim();
        }

        // The login link opens Activity_userLogin and finishes this screen, so pressing Back from
        // login does not return here.
        if (v == loginText) {
            Intent intent = new Intent(Sign_Up_Screen.this, Activity_userLogin.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign__up__screen);
        // ****************************************** Loader Functionality ****************************************//
        loader = new ProgressLoader(this);
        bindViews();
        bindClickListeners();
        setupHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loader != null) {
                loader.release();
                loader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this screen's handler with ActivityBinder and records the activity
        // as the current activity and context in the session config.
        ActivityBinder.setHandler(handler);
        session.config.currentActivity = this;
        session.config.currentContext = this;
    }
}

/*
 * Runs the phone-number login screen. The field is pinned to a "+91-" prefix. Any edit that
 * completes a full number, or an IME Done, sends a "CMN" lookup through ApiClient, and the login
 * button sends "NUL". Replies arrive as messages on the static messageHandler, which onResume
 * registers with ActivityBinder: 107 toggles the login button, 109 saves the number and opens
 * Activity_Otp, and 115 updates the live-user count. Each outgoing request first arms a 1.2 second
 * timer that shows the progress loader only when it runs out; a handled 107 or 109 reply cancels
 * it. onCreate also launches the phone-number hint picker and may step through storage permission
 * requests.
 */
package com.ixbenex.games.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google API connection callbacks are implemented as empty methods. The client they are
 * attached to is built in onCreate to obtain the hint picker intent.
 */
public class Activity_userLogin extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    Button loginButton;
    EditText phoneField;
    ImageView validationIcon;
    TextView signUpText, errorText, liveUserText;
    private ProgressLoader loader;
    private CountDownTimer countdownTimer;
    /**
     * Static so it can be handed to ActivityBinder in onResume. It is replaced in each onCreate,
     * so after a new instance is created the registered handler updates that instance's views.
     */
    public static Handler messageHandler;
    private AppUtils appConfig = AppUtils.getInstance();

    // Permission request handling
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Static, so the position in the permissions array carries over between instances of this
     * screen within one process. It points at the next permission to check.
     */
    private static int permissionIndex = 0;
    /**
     * Request codes are paired by index with the permissions array: 3005 goes with write and 3010
     * with read storage.
     */
    private static int[] permissionCodes = new int[]{3005, 3010};

    /**
     * Posts the show to the UI thread through runOnUiThread. Concatenating with "" turns a null
     * message into the text "null" instead of passing null on.
     */
    private void showLoader(String message) {
        try {
            runOnUiThread(() -> {
                Logger.log("Activity_userLogin", "<<<<<<<< LOADER SHOW IN LOGIN SCREEN: " + message);
                loader.show(message + "");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the permissions array from permissionIndex and requests at most one missing permission
     * per call. A granted entry is skipped by recursing with the next index. A missing one is
     * requested with its paired code, and the index is moved past it so onRequestPermissionsResult
     * can continue. Example: write granted and read missing moves the index 0 to 1, then requests
     * read with code 3010 and leaves the index at 2. Below API 23 nothing is asked, since
     * permissions are granted at install there.
     */
    private void requestNextPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionIndex <= permissions.length - 1) {
                if (ContextCompat.checkSelfPermission(this, permissions[permissionIndex]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{permissions[permissionIndex]}, permissionCodes[permissionIndex]);
                    permissionIndex++;
                } else {
                    permissionIndex++;
                    requestNextPermission();
                }
            }
        }
    }

    /**
     * Finds the views, shows the live-user count, disables login and seeds the field with "+91-".
     * All of this happens before the watcher is attached, so seeding does not trigger a lookup.
     */
    private void bindViews() {
        this.phoneField = findViewById(R.id.enter_MobNo);
        this.validationIcon = findViewById(R.id.numcrect_incrimg);
        this.errorText = findViewById(R.id.novalid_txt);
        this.loginButton = findViewById(R.id.login_btn);
        this.signUpText = findViewById(R.id.sign_up);
        this.liveUserText = findViewById(R.id.active_live_user);
        this.liveUserText.setText(appConfig.liveUserCount);

        setLoginButtonState(false);
        this.phoneField.setText("+91-");
        // Puts the cursor after the prefix so typing continues from there.
        phoneField.setSelection(phoneField.length());

        phoneField.addTextChangedListener(new TextWatcher() {
            // Set to true whenever the text is empty before a change. It is read only by the log
            // in afterTextChanged.
            boolean isfirstTime = true;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length() == 0){
                    isfirstTime = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and moves the cursor back to the end each time, so text is
                // always extended or trimmed at its tail.
                validationIcon.setVisibility(View.VISIBLE);
                phoneField.setSelection(phoneField.length());
                // "+91-" prefix plus a 10-digit number
                if (s.length() == 14) {
                    // Reaching exactly 14 characters sends a "CMN" lookup with type "login" but
                    // leaves the button disabled. Only a 107 reply with a true flag enables it.
                    // Every edit that lands on 14 characters sends another lookup.
                    validationIcon.setBackgroundResource(R.drawable.icn_correct);
                    errorText.setText("You will receive an OTP for verification");
                    try {
                        startLoaderDelay(getResources().getString(R.string.PleaseWait));
                        JSONObject obj = new JSONObject();
                        obj.put("mobileNumber", phoneField.getText().toString().trim());
                        obj.put("type", "login");
                        ApiClient.send(obj, "CMN");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (s.length() == 0) {
                    setLoginButtonState(false);
                    validationIcon.setVisibility(View.GONE);
                    errorText.setText("Please enter valid mobile number");
                } else {
                    setLoginButtonState(false);
                    validationIcon.setVisibility(View.VISIBLE);
                    validationIcon.setBackgroundResource(R.drawable.icn_incorrect);
                    errorText.setText("Please enter valid mobile number");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log("Activity_userLogin", "afterTextChanged: s :: " + s + "  isfirstTime :: " + isfirstTime);
                // Keep the country code prefix in place
                if(!s.toString().startsWith("+91-")){
                    phoneField.setText("+91-");
                    phoneField.setSelection(phoneField.length());
                }
            }
        });

        // The Done key sends the same lookup for any non-blank text, whatever its length; blank
        // text only hides the icon. Returning false leaves the action unconsumed, so the
        // framework's default handling still runs.
        this.phoneField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    if (!appConfig.isBlank(phoneField.getText().toString().trim())) {
                        startLoaderDelay(getResources().getString(R.string.PleaseWait));
                        JSONObject obj = new JSONObject();
                        obj.put("mobileNumber", phoneField.getText().toString().trim());
                        obj.put("type", "login");
                        ApiClient.send(obj, "CMN");
                    } else {
                        validationIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        });
    }

    /**
     * Stops a pending loader delay and hands state 0 to the loader. A reply that comes within 1.2
     * seconds therefore keeps the loader from ever appearing.
     */
    private void cancelCountdown() {
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            setLoaderState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMessageHandler() {
        // Created on the UI thread in onCreate, so its branches can touch views directly. Each
        // branch parses msg.obj as JSON. A parse failure is only printed, and in that case
        // cancelCountdown is skipped.
        messageHandler = new Handler(msg -> {
            // For 107, a true flag marks the number valid and enables login. Otherwise the reply's
            // msg is shown, or a sign-up prompt when it has none, and login stays disabled.
            if (msg.what == 107) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    validationIcon.setVisibility(View.VISIBLE);
                    if (jsonObject.has("flag") && jsonObject.getBoolean("flag")) {
                        validationIcon.setBackgroundResource(R.drawable.icn_correct);
                        errorText.setText("You will receive an OTP for verification");
                        setLoginButtonState(true);
                    } else {
                        if (jsonObject.has("msg")) {
                            errorText.setText(jsonObject.getString("msg"));
                        } else {
                            errorText.setText("Number does not exist, Please Signup");
                        }
                        validationIcon.setBackgroundResource(R.drawable.icn_incorrect);
                        setLoginButtonState(false);
                    }

                    cancelCountdown();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else  if (msg.what == 109) {
                try {
                    JSONObject response = new JSONObject(msg.obj.toString());
                    if (response.has("flag") && response.getBoolean("flag")) {
                        PreferenceManager.setMobileNumber(phoneField.getText().toString().trim());
                        Intent intent = new Intent(this, Activity_Otp.class);
                        intent.putExtra("isFromLoginScreen", true);
                        startActivity(intent);
                        finish();
                    }
                    cancelCountdown();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 115) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (dataObj.has("counter")) {
                        liveUserText.setText(dataObj.getString("counter"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returning false lets the Handler also pass the message on to its own handleMessage.
            return false;
        });
    }

    private void setClickListeners() {
        this.loginButton.setOnClickListener(this);
        this.signUpText.setOnClickListener(this);
    }

    /**
     * Pairs the enabled state with its look. Enabled gets the active background and white text;
     * disabled gets the edit background and black text.
     */
    private void setLoginButtonState(boolean isEnabled) {
        try {
            if (isEnabled) {
                this.loginButton.setEnabled(true);
                this.loginButton.setBackgroundResource(R.drawable.active_submite_btn);
                this.loginButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                this.loginButton.setEnabled(false);
                this.loginButton.setBackgroundResource(R.drawable.edit_bg);
                this.loginButton.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier delay first, so only one timer is pending, then shows the loader 1,200
     * ms later. The onTick callback is left empty.
     */
    private void startLoaderDelay(String message) {
        try {
            cancelCountdown();
            countdownTimer = new CountDownTimer(1200L, 1000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Activity_userLogin.this.showLoader(message);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After onDestroy the loader is null, and the catch absorbs the exception a call would then
     * raise.
     */
    public void setLoaderState(int status) {
        try {
            loader.setState(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of the hint picker started in onCreate with code 444. A chosen number is
     * only shown in a toast.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444 && resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential != null) {
                Toast.makeText(this, "mobile no -> " + credential.getId(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The login button sends a "NUL" request with the trimmed number and playStore set to 1,
     * behind the same loader delay. Sign-up replaces this screen with Sign_Up_Screen.
     */
    public void onClick(View view) {
        if (view == loginButton) {
            try {
                startLoaderDelay(getResources().getString(R.string.PleaseWait));

                JSONObject obj = new JSONObject();
                obj.put("mobileNumber", phoneField.getText().toString().trim());
                obj.put("playStore", 1);
                ApiClient.send(obj, "NUL");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (view == this.signUpText) {
            startActivity(new Intent(getApplicationContext(), Sign_Up_Screen.class));
            finish();
        }
    }

    /**
     * Creates the loader before the views and listeners that may use it. The handler is created
     * here so that onResume has one to register.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        this.loader = new ProgressLoader(this);
        this.bindViews();
        this.setClickListeners();
        this.createMessageHandler();
        // Asks Google's picker for the phone number once; the pick comes back as request 444.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Auth.CREDENTIALS_API).build();
        try {
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(apiClient, new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true).build()).getIntentSender(), 444, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        // Permissions are stepped through only when the stored preference asks for it.
        if (PreferenceManager.shouldRequestPermissions()) {
            requestNextPermission();
        }
    }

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantPermissions, @NonNull int[] grantResults) {
        Logger.log("Activity_userLogin", "results :: permission  >>>>> " + requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.log("Activity_userLogin", "results :: permission granted >>>>> " + requestCode);
            requestNextPermission();
        } else {
            Logger.log("Activity_userLogin", "results :: permission denied ");
            permissionIndex--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityBinder.setHandler(messageHandler);
        appConfig.config.currentActivity = this;
        appConfig.config.currentContext = this;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}

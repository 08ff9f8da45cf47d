/*
 * Shows a user's profile from a JSON string passed in the fragment arguments under "IntentData":
 * the mobile number, the personal name, and the email with its verification state. onCreateView
 * inflates the layout, binds the views, fills them from the JSON and wires the listeners. It then
 * registers a static Handler with ActivityBinder, so later messages with what 112 update the email
 * state. Tapping the verify button sends the trimmed email through ApiClient under "VEMAIL", and
 * tapping the name field or edit icon sends message 104 to Activity_UserProfile.messageHandler.
 * The email status codes work the same way in populateProfile and in the handler: 1 is pending, 2
 * is verified, and any other value shows the verify button again.
 */
package com.ixbenex.games.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Raw JSON profile text read from the arguments; it is parsed only once, in populateProfile.
     */
    String intentData;
    TextView mobileText;
    EditText emailField;
    Button verifyEmailButton;
    TextView emailLabel;
    TextView emailStatusText;
    EditText personalInfoField;
    TextView personalInfoStatus;
    ImageView editPersonalButton;
    ImageView emailVerifiedIcon;
    /**
     * Static, so each onCreateView replaces it, and the newest instance is what ActivityBinder
     * holds; its callback touches this fragment's views.
     */
    public static Handler responseHandler;
    private AppUtils appHelper = AppUtils.getInstance();
    private Animation pressAnimation;
    private Context context;
    View rootView;

    /**
     * Null or empty input returns false before the pattern runs; the pattern must match the whole
     * string, so callers trim first, because surrounding spaces would make the match fail.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {


        // Arguments must be set and carry an "IntentData" string before the view is created;
        // populateProfile will parse it as JSON.
        Bundle args = getArguments();
        intentData = args.getString("IntentData");
        Log.e("Check_data","UserProfileFragment >>>>>  Intent Data → " + intentData);

        rootView = inflater.inflate(R.layout.fragment_user_profile, parent, false);
        // The context is taken from the parent view group, so the fragment expects a non-null
        // container.
        context = parent.getContext();

        appHelper.config.currentContext = context;
        // Order matters: bindViews must fill the view fields before populateProfile,
        // setupListeners and the response handler use them.
        bindViews();
        populateProfile(intentData);
        setupListeners();

        createResponseHandler();
        // Register the response handler with ActivityBinder
        ActivityBinder.setHandler(responseHandler);

        Activity_UserProfile.exitOnBack = true;

        // Loaded after the listeners are attached, but onClick reads it only on a user tap, which
        // can come only once the returned view is shown.
        pressAnimation = AnimationUtils.loadAnimation(context, R.anim.buttonpressed);

        return rootView;
    }

    /**
     * Any missing required key ("data", "personalDetails", "name", or "emailVerifyStatus" when
     * "ue" exists) throws JSONException, which is caught and printed, leaving the remaining views
     * in their bound state.
     */
    private void populateProfile(String profileResponse) {
        try {
            JSONObject jo = new JSONObject(profileResponse);
            // The "data" value is read as text and parsed again, so it may arrive as a
            // JSON-encoded string.
            JSONObject jdata = new JSONObject(jo.getString("data"));

            if (jdata.has("mobileNumber"))
                mobileText.setText(jdata.getString("mobileNumber"));

            JSONObject jinfo = jdata.getJSONObject("personalDetails");
            String name = jinfo.getString("name");
            // A non-blank name shows the verified icon and fills the field; a blank one shows the
            // arrow icon and hides the status text. Both branches enable the edit icon and make
            // the field clickable.
            if (!appHelper.isBlank(name)) {
                editPersonalButton.setBackgroundResource(R.drawable.icn_varified);
                editPersonalButton.setEnabled(true);
                personalInfoField.setOnClickListener(this);
                personalInfoField.setBackgroundResource(R.drawable.profile_bg_field);
                personalInfoField.setText(name);
                personalInfoStatus.setVisibility(View.VISIBLE);
            } else {
                editPersonalButton.setBackgroundResource(R.drawable.icn_arrow);
                editPersonalButton.setEnabled(true);
                personalInfoField.setOnClickListener(this);
                personalInfoField.setBackgroundResource(R.drawable.profile_fullbg_field);
                personalInfoStatus.setVisibility(View.GONE);
            }


            if (jdata.has("ue")) {
                String ue = jdata.getString("ue");
                int ueState = jdata.getInt("emailVerifyStatus");
                if (!appHelper.isBlank(ue)) {
                    emailField.setText(ue);
                    // An existing email locks the field; only a status other than 1 or 2 gives
                    // back touch focus so it can be edited.
                    emailField.setFocusable(false);
                    if (ueState == 1) {
                        verifyEmailButton.setVisibility(View.GONE);
                        emailStatusText.setText("Verification Pending");

                    } else if (ueState == 2) {
                        verifyEmailButton.setVisibility(View.GONE);
                        emailStatusText.setVisibility(View.GONE);
                        emailVerifiedIcon.setVisibility(View.VISIBLE);
                    } else {
                        verifyEmailButton.setVisibility(View.VISIBLE);
                        emailStatusText.setText("You will Receive Verification Email.");
                        emailField.setFocusableInTouchMode(true);
                        emailVerifiedIcon.setVisibility(View.GONE);
                    }
                    // Long addresses shrink the text: a 25-character email is drawn at 13sp, while
                    // a 21-character one stays at 20sp.
                    if (ue.length() >= 22)
                        emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    else
                        emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void setupListeners() {
        verifyEmailButton.setOnClickListener(this);
        editPersonalButton.setOnClickListener(this);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same 22-character threshold runs on every edit, so the size follows the
                // current text while typing.
                if (s.length() >= 22)
                    emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                else
                    emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailField.setOnEditorActionListener((v, actionId, event) -> {
            // Validation runs only when the keyboard's Done or Next action fires, not on each
            // keystroke.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                String email = emailField.getText().toString().trim();
                if (isValidEmail(email)) {
                    emailField.setBackgroundResource(R.drawable.profile_bg_field);
                    emailLabel.setVisibility(View.VISIBLE);
                    setVerifyButtonState(true);
                    emailStatusText.setText("You will Receive Verification Email.");
                } else {
                    emailStatusText.setText("Please enter valid Email id");
                    setVerifyButtonState(false);
                }
            }
            // Returning false leaves the action unconsumed, so the system's default handling of
            // Done or Next still happens.
            return false;
        });
    }

    /**
     * Enabled state and background always change together, so the green background marks a
     * tappable button.
     */
    private void setVerifyButtonState(boolean enabled) {
        if (enabled) {
            verifyEmailButton.setEnabled(true);
            verifyEmailButton.setBackgroundResource(R.drawable.pay_now_green_button);
        } else {
            verifyEmailButton.setEnabled(false);
            verifyEmailButton.setBackgroundResource(R.drawable.btn_emailvarify);
        }
    }

    private void bindViews() {
        mobileText = rootView.findViewById(R.id.user_no);
        emailField = rootView.findViewById(R.id.user_email);
        verifyEmailButton = rootView.findViewById(R.id.btn_emailverify);
        // The verify button starts disabled; only a valid email entered through the editor action
        // enables it.
        setVerifyButtonState(false);
        emailLabel = rootView.findViewById(R.id.txt_email);
        emailStatusText = rootView.findViewById(R.id.txt_emailpanding);
        personalInfoField = rootView.findViewById(R.id.personalinfo);
        // Not focusable, so the name field takes taps as clicks for onClick instead of opening the
        // keyboard.
        personalInfoField.setFocusable(false);
        personalInfoStatus = rootView.findViewById(R.id.txt_personalinfo);
        editPersonalButton = rootView.findViewById(R.id.edit_personalinfo);
        emailVerifiedIcon = rootView.findViewById(R.id.icn_emailverify);
        emailVerifiedIcon.setVisibility(View.GONE);
    }

    private void createResponseHandler() {
        // Built with only a callback, the handler uses the looper of the thread running
        // onCreateView, so callbacks run on that thread.
        responseHandler = new Handler(msg -> {

            if (msg.what == 112) {
                try {
                    // msg.obj must be non-null and its text must be JSON holding a "data" object;
                    // otherwise the exception is printed or thrown from here.
                    JSONObject jobj = new JSONObject(msg.obj.toString());
                    jobj = jobj.getJSONObject("data");
                    if (jobj.has("emailVerifyStatus")) {
                        int verifyState = jobj.getInt("emailVerifyStatus");
                        if (verifyState == 1) {
                            verifyEmailButton.setVisibility(View.GONE);
                            emailStatusText.setText("Verification Pending");
                            emailField.setFocusable(false);
                        } else if (verifyState == 2) {
                            verifyEmailButton.setVisibility(View.GONE);
                            emailStatusText.setVisibility(View.GONE);
                            emailField.setFocusable(false);
                            emailVerifiedIcon.setVisibility(View.VISIBLE);
                        } else {
                            verifyEmailButton.setVisibility(View.VISIBLE);
                            emailStatusText.setText("You will Receive Verification Email.");
                            emailField.setFocusableInTouchMode(true);
                            emailVerifiedIcon.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback, even
            // for the 112 case.
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so one listener serves all three
        // clickable views.
        if (v == verifyEmailButton) {
            verifyEmailButton.startAnimation(pressAnimation);
            try {
                JSONObject emailObject = new JSONObject();
                // The request body is {"ue": trimmed field text} sent under the "VEMAIL" command;
                // any exception is printed and the click has no further effect.
                emailObject.put("ue", emailField.getText().toString().trim());
                ApiClient.send(emailObject,"VEMAIL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == editPersonalButton || v == personalInfoField) {
            // When the activity has not set its handler, taps on the name field or edit icon are
            // ignored.
            if(Activity_UserProfile.messageHandler != null) {
                Message msg = new Message();
                msg.what = 104;
                Activity_UserProfile.messageHandler.sendMessage(msg);
            }
        }
    }
}

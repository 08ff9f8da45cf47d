/*
 * Lets a user pick a new user name. The name is checked locally for lowercase letters and digits
 * with a minimum of four characters, and it is sent to the server for an availability check when
 * the keyboard's Done action fires. The submit button is enabled only after a reply message with a
 * true "flag". That reply comes in through the static validationHandler, which is registered with
 * ActivityBinder when the view is created. Submitting sends the current trimmed name as a user-id
 * profile update.
 */
package com.ixbenex.games.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.Fragment;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserIdFragment extends Fragment {

    TextView userIdLabel, userIdStatus;
    EditText userIdInput;
    Button submitButton;
    Pattern userIdPattern;
    /**
     * Because it is static, it holds the handler of the most recently created view. Each
     * onCreateView replaces it before passing it to ActivityBinder.setHandler.
     */
    public static Handler validationHandler;
    private View rootView;
    private Context context;
    private AppUtils utils = AppUtils.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_edit_user_id, container, false);

        // The context is taken from the parent container, so the fragment must be added with a
        // non-null container view.
        context = container.getContext();

        utils.config.currentContext = context;

        // Only lowercase ASCII letters and digits pass: "abc12" matches, while "Abc12", "abc_12"
        // and "abc 12" do not.
        userIdPattern = Pattern.compile("^[a-z0-9]+$");

        initViews();
        initHandler();
        ActivityBinder.setHandler(validationHandler);

        Activity_UserProfile.exitOnBack = false;

        return rootView;
    }

    private void initHandler() {

        validationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // 111: result of the username availability check
                if (message.what == 111) {
                    try {
                        // message.obj is converted with toString, so any object whose string form
                        // is JSON works. Malformed text is caught below and leaves the button as
                        // it was.
                        JSONObject jsonObj = new JSONObject(message.obj.toString());
                        // A missing "flag" is treated the same as false and falls through to the
                        // error text.
                        if (jsonObj.has("flag") && jsonObj.getBoolean("flag")) {
                            setSubmitEnabled(true);
                        } else {
                            setSubmitEnabled(false);
                            // Server text in "msg" takes precedence over the default message.
                            if (jsonObj.has("msg"))
                                userIdStatus.setText(jsonObj.getString("msg"));
                            else
                                userIdStatus.setText("User name Already exists.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * The enabled state and the background are always changed together, so the green drawable
     * means the button is clickable.
     */
    private void setSubmitEnabled(boolean enable) {

        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.pay_now_green_button);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_emailvarify);
        }
    }

    private void initViews() {

        userIdInput = rootView.findViewById(R.id.edit_userid);
        userIdLabel = rootView.findViewById(R.id.txt_userid);
        userIdStatus = rootView.findViewById(R.id.valid_userid);
        submitButton = rootView.findViewById(R.id.btn_submit);

        setSubmitEnabled(false);

        userIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text length is checked untrimmed here, unlike the trimmed checks done on Done.
                if (s.length() > 0) {

                    userIdInput.setBackgroundResource(R.drawable.profile_bg_field);
                    userIdLabel.setVisibility(View.VISIBLE);

                    // Any edit disables the button, since enabling waits for the server check of
                    // the new name.
                    setSubmitEnabled(false);
                } else {

                    setSubmitEnabled(false);
                    userIdInput.setBackgroundResource(R.drawable.profile_fullbg_field);
                    userIdLabel.setVisibility(View.GONE);

                    userIdStatus.setText("Username should be min 4 char and alphanumeric");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userIdInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Validation and the availability request run only on the Done action. Other
                // editor actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Example: "ab1" passes the pattern but has only three characters, so it lands
                    // in the length branch with the button disabled.
                    if (userIdPattern.matcher(userIdInput.getText().toString().trim()).matches()) {

                        // Length is measured on the trimmed text, the same text the regex saw and
                        // that is sent.
                        if (utils.isBlank(userIdInput.getText().toString().trim()) || userIdInput.getText().toString().trim().length() < 4) {

                            userIdInput.setBackgroundResource(R.drawable.profile_fullbg_field);
                            userIdLabel.setVisibility(View.GONE);

                            setSubmitEnabled(false);

                            userIdStatus.setText("Username should be min 4 char and alphanumeric");
                        } else {

                            userIdInput.setBackgroundResource(R.drawable.profile_bg_field);
                            userIdLabel.setVisibility(View.VISIBLE);

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("un", userIdInput.getText().toString().trim());
                                // The request carries only the trimmed name under "un", tagged
                                // "CUN". Exceptions from building or sending are logged, and the
                                // button stays disabled.
                                ApiClient.send(jsonObject, "CUN");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {

                        // Failing the pattern disables the button and shows the invalid-name text
                        // without changing the field background or label.
                        setSubmitEnabled(false);

                        userIdStatus.setText("Invalid Username should be min 4 char and alphanumeric");
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default Done
                // handling still runs.
                return false;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "userId");
                    // Sends the current text, which is the name last confirmed available, since
                    // any edit disables the button.
                    jsonObject.put("un", userIdInput.getText().toString().trim());

                    // Tagged "UPI" with type "userId". The handler above only processes message
                    // 111, so a reply to this request is not handled in this fragment.
                    ApiClient.send(jsonObject, "UPI");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

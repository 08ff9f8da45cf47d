package com.ixbenex.games.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen: hosts the profile, personal info and user name fragments, each given the
 * profile ("ui", the GUP answer) as "IntentData", and passes them the server's answers.
 */
public class Activity_UserProfile extends BaseActivity {

    /**
     * True while the profile itself shows, so back closes the screen instead of returning to it.
     */
    public static boolean exitOnBack;
    /**
     * Static so the profile fragments can be reached from here; it is handed to the binder in
     * onResume and again after every fragment swap.
     */
    public static Handler messageHandler;

    private AppUtils appUtils = AppUtils.getInstance();
    private String profileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        profileData = getIntent().getStringExtra("ui");
        messageHandler = new Handler(this::handleServerMessage);

        // A profile without a user name asks for one first.
        String userName = "";
        try {
            // A missing "data" object leaves the name blank, so the user name fragment is shown.
            userName = new JSONObject(profileData).getJSONObject("data").optString("un");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showFragment(appUtils.isBlank(userName) ? new EditUserIdFragment() : new UserProfileFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUtils.config.currentActivity = this;
        appUtils.config.currentContext = this;
        ActivityBinder.setHandler(messageHandler);
    }

    /**
     * 104 opens personal info, a GUP answer shows the profile with its data, 111 and 112 go to
     * the fragment that asked.
     */
    private boolean handleServerMessage(Message msg) {
        if (msg.what == 104) {
            showFragment(new PersonalInfoFragment());
        } else if (msg.what == 1004) {
            // Kept so every fragment shown after this one gets the newest profile as its
            // arguments.
            profileData = msg.obj.toString();
            showFragment(new UserProfileFragment());
        } else if (msg.what == 111) {
            // A copy, because the incoming message is recycled once this method returns.
            EditUserIdFragment.validationHandler.sendMessage(Message.obtain(msg));
        } else if (msg.what == 112) {
            UserProfileFragment.responseHandler.sendMessage(Message.obtain(msg));
        }
        // True marks the message handled, so the Handler does not pass it on to handleMessage.
        return true;
    }

    /**
     * The fragments hand the binder their own handler as their views are made, so it is taken
     * back once the new fragment is in place.
     */
    private void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("IntentData", profileData);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_container, fragment)
                .commitNow();
        ActivityBinder.setHandler(messageHandler);
    }

    @Override
    public void onBackPressed() {
        if (exitOnBack) {
            finish();
        } else {
            showFragment(new UserProfileFragment());
        }
    }
}

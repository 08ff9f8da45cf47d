/*
 * Sends the name and state typed by a new user as UNL when continue is tapped. The handler,
 * registered in onResume, waits for the 113 answer. On success a timer opens the dashboard with
 * the returned user info; on failure the loader is hidden and the server's message is shown as a
 * toast.
 */
package com.ixbenex.games.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.ProgressLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new user's name and state, sent once after sign-up; the dashboard opens when they are saved.
 */
public class Activity_SetNameAndLocation extends BaseActivity implements View.OnClickListener {
    AppUtils session = AppUtils.getInstance();
    EditText nameField, stateField;
    Button continueButton;
    private ProgressLoader loader;
    private Handler handler;

    /**
     * Catches the NullPointerException that setState throws once onDestroy has set loader to null.
     */
    void resetLoader(int state) {
        try {
            loader.setState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 113 answers UNL: with flag it holds the updated user info.
     */
    private boolean onServerMessage(Message msg) {
        // Lines other than 113 are left alone.
        if (msg.what != 113) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(msg.obj.toString());
            if (answer.optBoolean("flag")) {
                // The loader stays up on success; the timer is the next step and receives the
                // returned data.
                new SetNameLocationDashboardTimer(this, 1000L, 1000L, answer.getJSONObject("data")).start();
            } else {
                resetLoader(0);
                // The fields keep what was typed, so the user can fix them and tap continue again.
                Toast.makeText(this, answer.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            // Each tap shows the loader and sends again; nothing here blocks a second tap.
            loader.show(getResources().getString(R.string.PleaseWait));
            JSONObject obj = new JSONObject();
            // Both values are trimmed but not checked here, so blank fields go to the server as
            // "".
            obj.put("name", nameField.getText().toString().trim());
            obj.put("state", stateField.getText().toString().trim());
            ApiClient.send(obj, "UNL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name_and_location);
        loader = new ProgressLoader(this);
        nameField = findViewById(R.id.enter_name);
        stateField = findViewById(R.id.enter_state);
        continueButton = findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(this);
        // Built here but registered only in onResume, so answers reach this screen only while it
        // is in front.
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
        // Set to null so resetLoader's catch covers a late answer after destruction.
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}

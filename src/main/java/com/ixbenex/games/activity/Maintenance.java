/*
 * Shows either a maintenance notice or a no-internet notice, picked by the "value" intent extra: 0
 * means maintenance and any other value means no internet. In maintenance mode a java.util.Timer
 * decrements the shared appConfig.config.maintenanceSeconds once a second and shows the formatted
 * remaining time; at zero it opens Activity_MobiusLogin and finishes. In no-internet mode it
 * disconnects appConfig.config if connected and offers a try-again button. That button reopens
 * Activity_MobiusLogin only when PreferenceManager reports a network. Text sizes and layout params
 * are scaled from the stored display size against a 720 by 1280 reference.
 */
package com.ixbenex.games.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenex.games.R;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;
import com.ixbenex.games.utils.PreferenceManager;
import com.ixbenex.games.utils.ProgressLoader;

import java.util.Timer;
import java.util.TimerTask;

public class Maintenance extends BaseActivity {
    ImageView imageView;
    LinearLayout timeLayout;
    Button okButton;
    TextView firstLineText, secondLineText, noInternetText, timeText, titleText, timeLabelText;
    Typeface typeface;
    /**
     * 0 selects maintenance and anything else selects no-internet. It is read once in onCreate.
     */
    int mode;
    private ActivityNavigator navigator;
    private ProgressLoader loader;
    /**
     * Filled in onCreate from appConfig's display size and used only by scaleWidth and
     * scaleHeight.
     */
    int screenWidth, screenHeight;
    AppUtils appConfig = AppUtils.getInstance();

    /**
     * Replaced or cancelled by startRedirectTimer, and cancelled when the screen is destroyed. It is
     * set to null once the countdown ends.
     */
    Timer redirectTimer = new Timer();

    /**
     * Applies the app typeface and scaled sizes to every text view, then sets the content for the
     * mode. mode is final so the click listener can read it.
     */
    private void setupViews(final int mode) {
        this.typeface = appConfig.typeface;
        this.imageView = findViewById(R.id.image);
        this.firstLineText = findViewById(R.id.firstline);
        firstLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
        this.firstLineText.setTypeface(this.typeface);
        this.secondLineText = findViewById(R.id.secondline);
        this.secondLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
        this.secondLineText.setTypeface(this.typeface);
        this.noInternetText = findViewById(R.id.no_internet);
        this.noInternetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
        this.noInternetText.setTypeface(this.typeface);
        this.timeLayout = findViewById(R.id.llMaintenanaceTime);
        this.okButton = findViewById(R.id.button_ok);
        okButton.setPadding(0, 0, 0, scaleWidth(6));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(36));
        this.okButton.setTypeface(this.typeface);

        this.timeText = findViewById(R.id.tvTime);
        this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
        this.timeText.setTypeface(this.typeface);

        this.titleText = findViewById(R.id.tvTitle);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        this.titleText.setTypeface(this.typeface);

        this.timeLabelText = findViewById(R.id.tvTimeText);
        this.timeLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
        this.timeLabelText.setTypeface(this.typeface);
        // Maintenance mode starts the countdown right away, and the OK button stays hidden.
        if (mode == 0) {
            this.timeLayout.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(R.drawable.maint);
            this.imageView.setVisibility(View.VISIBLE);
            this.noInternetText.setVisibility(View.GONE);
            this.firstLineText.setText(getResources().getString(R.string.indian_rummy_multiplayer_will_be_temporary_unavailable_as_of));
            this.secondLineText.setText(getResources().getString(R.string.maintanance_exclamation_mark));
            this.titleText.setText(getResources().getString(R.string.maintenance_mode));
            // Invisible rather than gone, so the button still takes up layout space.
            this.okButton.setVisibility(View.INVISIBLE);
            startRedirectTimer();
        } else {
            this.timeLayout.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.noInternetText.setVisibility(View.VISIBLE);

            // Disconnects only when connected. No-internet mode then puts the try-again label on
            // the same button.
            if (appConfig.config.isConnected()) {
                appConfig.config.disconnect();
            }

            this.firstLineText.setText(getResources().getString(R.string.please_connect_to_a_wifi_or_cellular_data));
            this.secondLineText.setText(getResources().getString(R.string.network_to_play_indian_rummy_multiplayer));
            this.okButton.setText(getResources().getString(R.string.try_again));
            this.titleText.setText(getResources().getString(R.string.no_internet));
        }
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // handleClick runs on every click. In maintenance mode nothing else happens.
                Maintenance.this.navigator.handleClick();
                if (mode != 0) {

                    // With a network, opens the login screen with CLEAR_TOP, which removes any
                    // activities above an existing instance of it, then finishes this screen.
                    // Without one, it only shows a toast.
                    if (PreferenceManager.isNetworkAvailable()) {
                        Intent intent = new Intent(Maintenance.this, Activity_MobiusLogin.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Maintenance.this.startActivity(intent);
                        Maintenance.this.finish();
                    } else {
                        Toast.makeText(Maintenance.this, "Internet Unavailable!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Scales a size designed for a 720-wide reference, with integer division truncating. With
     * screenWidth 1080, scaleWidth(6) gives 9 and scaleWidth(10) gives 15.
     */
    private int scaleWidth(int size) {
        return (this.screenWidth * size) / 720;
    }

    /**
     * Scales against a 1280-high reference in the same way. With screenHeight 1920,
     * scaleHeight(32) gives 48 and scaleHeight(28) gives 42.
     */
    private int scaleHeight(int size) {
        return (this.screenHeight * size) / 1280;
    }

    /**
     * Changes the existing LayoutParams in place. The casts require firstline and button_ok to sit
     * in a LinearLayout and image and no_internet in a RelativeLayout; otherwise a
     * ClassCastException is thrown. It runs from onCreate, before the first layout pass reads
     * these values.
     */
    private void adjustLayoutMargins() {
        ((LinearLayout.LayoutParams) findViewById(R.id.firstline).getLayoutParams()).topMargin = scaleWidth(10);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) findViewById(R.id.image).getLayoutParams();
        imageParams.width = scaleHeight(700);
        imageParams.height = scaleWidth(300);
        imageParams.topMargin = scaleWidth(10);
        RelativeLayout.LayoutParams noInternetParams = (RelativeLayout.LayoutParams) findViewById(R.id.no_internet).getLayoutParams();
        noInternetParams.width = scaleHeight(350);
        noInternetParams.height = scaleWidth(300);
        noInternetParams.topMargin = scaleWidth(20);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.button_ok).getLayoutParams();
        params.topMargin = scaleWidth(20);
        params.width = scaleHeight(200);
        params.height = scaleWidth(80);
    }

    /**
     * Cancels any previous timer, then schedules a task with no initial delay and a 1,000 ms
     * period. Because the first run is immediate, a starting value of 3 shows 2, then 1, and
     * redirects when it reaches 0.
     */
    private void startRedirectTimer() {
        Logger.log("Maintenance", "Mainte nanace timer start From maintanance screen 0=> " + appConfig.config.maintenanceSeconds);
        if (this.redirectTimer != null) {
            this.redirectTimer.cancel();
        }
        this.redirectTimer = new Timer();
        this.redirectTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // The decrement runs on the timer's background thread, while the check and display
                // below run on the UI thread. The counter lives on the shared config and is not
                // reset here.
                appConfig.config.maintenanceSeconds--;
                Logger.log("Maintenance", "Mainte nanace timer start From maintanance screen => " + appConfig.config.maintenanceSeconds);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // At zero or below, stops and nulls the timer so onDestroy skips it, then
                        // opens the login screen with CLEAR_TOP. The time text is still updated
                        // afterward.
                        if (appConfig.config.maintenanceSeconds <= 0) {
                            if (redirectTimer != null) {
                                redirectTimer.cancel();
                                redirectTimer = null;
                            }
                            Intent intent = new Intent(Maintenance.this, Activity_MobiusLogin.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Maintenance.this.startActivity(intent);
                            Maintenance.this.finish();
                        }
                        timeText.setText(appConfig.config.formatTime((int) appConfig.config.maintenanceSeconds));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * If called after onDestroy, when loader is null, the resulting exception is absorbed by the
     * catch.
     */
    public void setLoaderState(int state) {
        try {
            this.loader.setState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintanance);
        this.navigator = ActivityNavigator.getInstance(this);
        this.loader = new ProgressLoader(this);


        // The display height goes into screenWidth and the width into screenHeight. Both are set
        // before setupViews and adjustLayoutMargins scale anything.
        this.screenWidth = appConfig.displayHeight;
        this.screenHeight = appConfig.displayWidth;
        setLoaderState(0);

        this.mode = getIntent().getIntExtra("value", 0);

        // Resets the shared retry counter when this screen opens. Only maintenance mode sets the
        // static isMaintenanceMode flag, and nothing here clears it.
        appConfig.retryCount = 0;

        if (mode == 0) {
            AppUtils.isMaintenanceMode = true;
        }

        // setupViews runs first because it looks up the views and may start the timer.
        // adjustLayoutMargins then finds the views by id itself.
        setupViews(this.mode);
        adjustLayoutMargins();
    }

    /**
     * Cancels a still-running countdown so it cannot redirect after the screen is gone, then
     * releases the loader.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (redirectTimer != null) {
            redirectTimer.cancel();
        }
        try {
            if (loader != null) {
                loader.release();
                loader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Each time the screen resumes, passes state 0 to the loader and records this screen as the
     * current context and activity.
     */
    protected void onResume() {
        super.onResume();
        Logger.log("Maintenance", "onResume called from ");
        setLoaderState(0);
        appConfig.config.currentContext = this;
        this.appConfig.config.currentActivity = this;
    }
}

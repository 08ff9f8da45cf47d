package com.ixbenex.games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.ixbenex.games.R;
import com.ixbenex.games.dialog.ConsDialog;

import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * The app's shared state: its settings (read once from res/values), the connection to the game
 * server, and what the screens hand to one another.
 */
public class AppUtils {

    private static AppUtils instance;

    /**
     * Set when the server announced maintenance.
     */
    public static boolean isMaintenanceMode;
    /**
     * False while a stored prompt is waiting to be shown.
     */
    public static boolean promptHandled = true;
    /**
     * Whether a screen is opened through startActivities, as a stack.
     */
    public static boolean useActivityStack;

    public final ActivityBinder config = new ActivityBinder();
    public final DialogState dialogState = new DialogState();

    // Settings
    public String baseUrl, goUrl, shareBaseUrl, defaultShareMessage, referralSuffix, referText,
            winReferText, thumbnailSuffix;
    public boolean useReferralMessage, isWinnerMode;
    private boolean settingsLoaded;

    // Device
    public int displayWidth, displayHeight;
    public Typeface typeface;

    // Session
    public String liveUserCount = "";
    public double walletBalance;
    public int retryCount;
    public String referralCode;
    public JSONObject dashboardData, previousTableData;
    public boolean passDataToDashboard, promptShown, reconnectPending;
    public long pendingLaunchId;
    public String lastDashboardResponse;

    // Game results, shown by the lobby when it returns to the front
    public boolean showResultPopup, winPopupPending, timeoutOnce, timeoutThreeTimes;
    public String resultMessage;

    /**
     * The prompt the server sent with the dashboard, kept until it is shown.
     */
    public static class DialogState {
        public JSONObject promptData;
    }

    /**
     * Created on first use. Every caller shares this one instance and its ActivityBinder.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Reads the settings once, from the application context PreferenceManager was opened with.
     */
    public static void initialize() {
        AppUtils appUtils = getInstance();
        Context context = PreferenceManager.getContext();
        // Does nothing before PreferenceManager.open has run, and does nothing once the settings
        // are loaded.
        if (appUtils.settingsLoaded || context == null) {
            return;
        }
        Resources res = context.getResources();
        appUtils.baseUrl = res.getString(R.string.base_url);
        appUtils.goUrl = res.getString(R.string.go_url);
        appUtils.shareBaseUrl = res.getString(R.string.share_base_url);
        appUtils.defaultShareMessage = res.getString(R.string.default_share_message);
        appUtils.referralSuffix = res.getString(R.string.referral_suffix);
        appUtils.useReferralMessage = res.getBoolean(R.bool.use_referral_message);
        appUtils.referText = res.getString(R.string.refer_text);
        appUtils.winReferText = res.getString(R.string.win_refer_text);
        appUtils.isWinnerMode = res.getBoolean(R.bool.is_winner_mode);
        appUtils.thumbnailSuffix = res.getString(R.string.thumbnail_suffix);
        // This static is set here along with the instance settings.
        useActivityStack = res.getBoolean(R.bool.use_activity_stack);
        appUtils.settingsLoaded = true;
    }

    public boolean isBlank(String text) {
        // Null, empty and whitespace-only text all count as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Groups thousands and keeps at most two decimals: 12500.5 gives "12,500.5".
     */
    public String formatNumber(double value) {
        // The separators follow the default locale, so "12,500.5" is what a comma-grouping locale
        // gives. Extra decimals are rounded: 12500.456 gives "12,500.46", and 3.0 gives "3".
        return new DecimalFormat("#,##0.##").format(value);
    }

    public boolean isPackageEnabled(Context context, String packageName) {
        try {
            // An installed but disabled package gives false, as does one that is not installed.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a message the server sent for the user: data.title and data.msg in a dialog.
     */
    public void handleRemoteMessage(Activity activity, String message) {
        try {
            // A message without a "data" object throws here, and no dialog is shown. A missing
            // title or msg shows as empty text.
            JSONObject data = new JSONObject(message).getJSONObject("data");
            ConsDialog.ConsDialogBuilder builder = new ConsDialog.ConsDialogBuilder();
            builder.setTitle(data.optString("title"));
            builder.setMessage(data.optString("msg"));
            // A null listener means OK only closes the dialog.
            builder.setFirstButton(activity.getString(R.string.OK), null);
            builder.create(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a referral screen with the user's coupon code and total referral amount, and lets the user
 * copy or share the code. onCreate inflates the layout, gets the navigator and the press
 * animation, and reads a JSON string extra. It then finds the views, registers this activity as
 * their click listener, and fills the code and amount from that JSON. onClick dispatches on which
 * view was tapped: copy to clipboard, share through Facebook, WhatsApp or the system share sheet,
 * or close. Only one message dialog is tracked at a time, so each new message replaces the
 * previous one.
 */
package com.ixbenex.games.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenex.games.R;
import com.ixbenex.games.dialog.ConsDialog;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReferral extends BaseActivity implements View.OnClickListener {

    /**
     * The share branches read referralSuffix, useReferralMessage, defaultShareMessage and
     * shareBaseUrl on each click, so the share text follows whatever these fields hold at click
     * time.
     */
    AppUtils appConfig = AppUtils.getInstance();

    TextView txtAmount;
    TextView txtCopy;
    TextView couponCode;
    ImageView closeIcon, whatsappIcon, shareIcon, facebookIcon, couponIcon;
    Animation buttonAnimation;

    private ConsDialog messageDialog;

    private String intentData;

    private ActivityNavigator feedbackHelper;

    /**
     * Cancels the tracked dialog only while it is showing, then clears the field either way. Any
     * exception is printed and swallowed, so a failing dismiss does not stop showMessage from
     * opening the next dialog.
     */
    private void dismissMessageDialog() {
        try {
            if (messageDialog != null) {
                if (messageDialog.isShowing())
                    messageDialog.cancel();
                messageDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout. An id absent
     * from that layout leaves its field null, and setClickListeners would then throw on it.
     */
    private void bindViews(){
        txtAmount = findViewById(R.id.txt_amount);
        couponCode =  findViewById(R.id.coupon_code);
        closeIcon = findViewById(R.id.icn_close);
        whatsappIcon = findViewById(R.id.icn_whatsup);
        shareIcon = findViewById(R.id.icn_share);
        facebookIcon = findViewById(R.id.icn_facebook);
        txtCopy = findViewById(R.id.txt_copy);
        couponIcon = findViewById(R.id.icn_coupon);
    }

    /**
     * Expects intentData shaped like {"data":{"code":...,"newConfig":{"total_refer":...}}}. A
     * missing code leaves the coupon text as inflated. newConfig is required, while total_refer
     * defaults to "0", so the amount shows "₹0"; a total_refer of "150" shows "₹150". A
     * JSONException is printed, and any field not yet set keeps its inflated text.
     */
    private void loadReferralData() {
        try {
            JSONObject object = new JSONObject(intentData);
            JSONObject dataObject = object.getJSONObject("data");
            if (dataObject.has("code")) {
                couponCode.setText(dataObject.getString("code"));
            }

            JSONObject newConfig = dataObject.getJSONObject("newConfig");
            String totalRefer = "0";
            if (newConfig.has("total_refer")) {
                totalRefer = newConfig.getString("total_refer");
            }
            txtAmount.setText(String.format("\u20b9%s",totalRefer));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setClickListeners(){
        closeIcon.setOnClickListener(this);
        whatsappIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        couponIcon.setOnClickListener(this);

    }

    /**
     * The dialog has a single OK button with no listener, so tapping it only closes the dialog.
     */
    private void showMessage(String message) {
        dismissMessageDialog();
        ConsDialog.ConsDialogBuilder builder = new ConsDialog.ConsDialogBuilder();
        builder.setTitle(getResources().getString(R.string.Message));
        builder.setMessage(message);
        builder.setFirstButton(getResources().getString(R.string.ok_only), null);
        messageDialog = builder.create(ActivityReferral.this);
        messageDialog.show();
    }

    /**
     * Takes a package name, as passed to getPackageInfo. Returns true only when the package exists
     * and its application is enabled; NameNotFoundException from either lookup yields false.
     */
    public boolean isAppInstalled(String uri) {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_META_DATA);
            ApplicationInfo ai = pm.getApplicationInfo(uri, 0);
            installed = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    @Override
    public void onClick(View view) {
        // Branches compare by reference against the bound views. A view that matches none of them
        // falls through with no action. Copying uses the coupon text as currently displayed, which
        // is the loaded code or the inflated text.
        if((view == txtCopy) || (view == couponIcon)){
            Logger.log("ActivityRederral", "onClick: copy text .............");
            String text = couponCode.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Source Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "copied to clipboard",
                    Toast.LENGTH_SHORT).show();
        }
        else if(view == facebookIcon) {
            feedbackHelper.handleClick();
            facebookIcon.startAnimation(buttonAnimation);

            String message = "Hey, Join DeckStar & get Rs. 70000+10000 Instant Cash Bonus to your deckstar account on First Deposit using code REFER777. Use my unique code "
                    + couponCode.getText() + " while signing up" + appConfig.referralSuffix;

            // When useReferralMessage is false, the configured default message replaces the built
            // referral text.
            if (!appConfig.useReferralMessage)
                message = appConfig.defaultShareMessage;

            Logger.log("ActivityRederral", "<<<<<<<<<<<" + " facebook " + message);
            // With the app installed and enabled, a chooser limited to that package is opened. If
            // starting it throws, or the app is absent or disabled, the web sharer page for
            // shareBaseUrl is opened through a view intent instead.
            if (isAppInstalled("com.facebook.katana")) {
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("text/plain");
                intent.setPackage("com.facebook.katana");
                try {
                    startActivity(Intent.createChooser(intent, "Share using"));
                } catch (Exception e) {
                    e.printStackTrace();

                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appConfig.shareBaseUrl;
                    Intent sharerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                    startActivity(sharerIntent);
                }
            } else {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appConfig.shareBaseUrl;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                startActivity(intent);
            }
        }
        else if(view == whatsappIcon) {
            feedbackHelper.handleClick();
            whatsappIcon.startAnimation(buttonAnimation);

            String message = "Hey, Join DeckStar & get Rs. 70000+10000 Instant Cash Bonus to your deckstar account on First Deposit using code REFER777. Use my unique code "
                    + couponCode.getText() + " while signing up." + appConfig.referralSuffix;
            if (!appConfig.useReferralMessage)
                message = appConfig.defaultShareMessage;
            // The plain text intent is bound to this package and carries the message. On success
            // the activity finishes. An ActivityNotFoundException, or a missing or disabled
            // package, shows the same dialog instead.
            if (isAppInstalled("com.whatsapp")) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                try {
                    startActivity(whatsappIntent);
                    finish();
                } catch (android.content.ActivityNotFoundException ex) {
                    showMessage("Whatsapp have not been installed");
                }
            } else {
                showMessage("Whatsapp have not been installed");
            }
        }
        else if(view == shareIcon) {
            feedbackHelper.handleClick();
            shareIcon.startAnimation(buttonAnimation);

            String message = "Hey, Join DeckStar & get Rs. 70000+10000 Instant Cash Bonus to your deckstar account on First Deposit using code REFER777. Use my unique code "
                    + couponCode.getText() + " while signing up." + appConfig.referralSuffix;
            if (!appConfig.useReferralMessage)
                message = appConfig.defaultShareMessage;
            // No package is set, so the system offers every app that accepts plain text. The
            // slide-up transition is applied only after startActivity returns without throwing.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message);
            try {
                startActivity(share);
                overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ActivityNotFoundException ex) {
                showMessage("No app found on your phone which can perform this action");
            }
        }


        else if(view == closeIcon){

            feedbackHelper.handleClick();
            closeIcon.startAnimation(buttonAnimation);

            // The exit transition is requested before finish, and the press animation started
            // above only runs while the activity is closing.
            overridePendingTransition(android.R.anim.slide_out_right, 0);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_referral);
        // Must be set before setClickListeners, since each share and close handler calls
        // handleClick.
        feedbackHelper = ActivityNavigator.getInstance(this);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.buttonpressed);

        // Read once here as a raw string and parsed later in loadReferralData, after the views
        // exist.
        intentData = getIntent().getStringExtra("IntentData");

        // Order matters: views are found before listeners attach to them and before
        // loadReferralData writes into couponCode and txtAmount.
        bindViews();
        setClickListeners();
        loadReferralData();


    }
}

package com.ixbenex.games.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain loading dialog with a message, for one activity. Whether it shows is kept in
 * ActivityBinder, so other code can ask config.isLoaderVisible().
 */
public class ProgressLoader {

    private Activity activity;
    private Dialog dialog;
    private TextView messageText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressLoader(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are pixels, not dp.
        content.setPadding(40, 40, 40, 40);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new ProgressBar(activity));
        messageText = new TextView(activity);
        messageText.setTextColor(Color.BLACK);
        messageText.setPadding(30, 0, 0, 0);
        content.addView(messageText);
        dialog.setContentView(content);
        // The back key cannot close the loader; only hide, setState(0) or release can.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the white content visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog with the given message, cancelling a pending hide.
     */
    public void show(String message) {
        // Nothing is shown after release or for a finishing activity. The dialog check comes
        // first, so a null activity is never touched.
        if (dialog == null || activity.isFinishing()) {
            return;
        }
        // This cancels a pending hide, so a show right after hide(delay) stays on screen.
        handler.removeCallbacksAndMessages(null);
        messageText.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        AppUtils.getInstance().config.setLoaderVisible(true);
    }

    /**
     * Hides the dialog after the given delay in milliseconds.
     */
    public void hide(int delayMs) {
        handler.removeCallbacksAndMessages(null);
        // Only one hide is pending at a time, and each call restarts the delay.
        handler.postDelayed(this::dismiss, delayMs);
    }

    /**
     * State 0 hides the dialog at once; any other state shows it with its last message.
     */
    public void setState(int state) {
        if (state == 0) {
            handler.removeCallbacksAndMessages(null);
            dismiss();
        } else {
            // After release this does nothing, because show returns early.
            show(messageText.getText().toString());
        }
    }

    /**
     * Closes the dialog for good; the activity is going away.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        dismiss();
        // From here on show and setState(nonzero) do nothing. dismiss still reports the loader as
        // hidden.
        dialog = null;
        activity = null;
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The loader is reported hidden even when the dialog was not showing.
        AppUtils.getInstance().config.setLoaderVisible(false);
    }
}

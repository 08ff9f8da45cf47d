/*
 * Builds a modal popup with a title, a message, up to three labelled buttons and an optional close
 * icon, hosted by an activity. ConsDialogBuilder holds the settings; create(activity) hands it to
 * the private constructor, whose populate call inflates dialog_cons and binds each view. A click
 * on any visible button calls helper.handleClick, then that button's ClickCallback if set, then
 * dismiss. The overridden show and dismiss do nothing once the host activity is finishing or
 * destroyed.
 */
package com.ixbenex.games.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.callback.ClickCallback;
import com.ixbenex.games.utils.ActivityNavigator;
import com.ixbenex.games.utils.AppUtils;

public class ConsDialog extends Dialog {
    /**
     * Copied from the builder in populate; show and dismiss read its lifecycle state, so every
     * call needs it non-null.
     */
    private Activity activity;
    private ActivityNavigator helper;

    /**
     * Called once from the constructor; each id looked up here must exist in dialog_cons, or the
     * following setText and setVisibility calls throw NullPointerException.
     */
    private void populate(ConsDialogBuilder builder) {
        activity = builder.activity;
        AppUtils.initialize();
        helper = ActivityNavigator.getInstance(activity);
        setContentView(R.layout.dialog_cons);
        setCancelable(builder.cancelable);

        if (getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        ImageView imgClose = findViewById(R.id.close_button);

        Button btn1 = findViewById(R.id.button1);
        Button btn2 = findViewById(R.id.button2);
        Button btn3 = findViewById(R.id.button3);

        tvTitle.setText(builder.title);
        tvMessage.setText(builder.message);

        // Each button is visible only when its label is non-null; GONE means a hidden button takes
        // no layout space.
        if (builder.firstButtonText != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(builder.firstButtonText);
            // The listener is read from the builder when the button is clicked, not when the
            // dialog is built; the callback runs first, so a callback that finishes the activity
            // turns the following dismiss into a no-op.
            btn1.setOnClickListener(view -> {
                helper.handleClick();
                if (builder.firstListener != null)
                    builder.firstListener.onClick();
                dismiss();
            });
        } else {
            btn1.setVisibility(View.GONE);
        }

        if (builder.secondButtonText != null) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(builder.secondButtonText);
            btn2.setOnClickListener(view -> {
                helper.handleClick();

                if (builder.secondListener != null)
                    builder.secondListener.onClick();
                dismiss();
            });
        } else {
            btn2.setVisibility(View.GONE);
        }

        // The third button follows the same rule, keyed on thirdButtonText and thirdListener.
        if (builder.thirdButtonText != null) {
            btn3.setVisibility(View.VISIBLE);
            btn3.setText(builder.thirdButtonText);
            btn3.setOnClickListener(view -> {
                helper.handleClick();
                if (builder.thirdListener != null)
                    builder.thirdListener.onClick();
                dismiss();
            });
        } else {
            btn3.setVisibility(View.GONE);
        }

        // The close icon dismisses without running any button callback; with cancelable left
        // false, back and outside touches do not close the dialog, so the icon and buttons are the
        // only ways out.
        if (builder.closeButtonVisible) {
            imgClose.setVisibility(View.VISIBLE);
            imgClose.setOnClickListener(view -> {
                helper.handleClick();
                dismiss();
            });
        } else {
            imgClose.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismiss() {
        // Split by version because Activity.isDestroyed was added in API 17; below that only
        // isFinishing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (isShowing()) {
                    // Failures in the framework dismiss are printed and swallowed, so callers
                    // never see an exception from dismissing.
                    try {
                        super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (!activity.isFinishing()) {
                if (isShowing()) {
                    try {
                        super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Does nothing when the dialog is already showing.
                if (!isShowing()) {
                    try {
                        // Shown first without focus and given the activity's system UI visibility,
                        // then made focusable, so the window matches the activity's system bar
                        // state before it can take focus.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        super.show();
                        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow()
                                .getDecorView().getSystemUiVisibility());
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (!activity.isFinishing()) {
                if (!isShowing()) {
                    try {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        super.show();
                        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow()
                                .getDecorView().getSystemUiVisibility());
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reachable only through ConsDialogBuilder.create; the transparent theme must be passed to
     * super before populate inflates the content.
     */
    private ConsDialog(ConsDialogBuilder builder) {
        super(builder.activity, R.style.Theme_Transparent);
        populate(builder);
    }

    /**
     * Starts with a placeholder title and message, no buttons, the close icon hidden and not
     * cancelable; setters return this for chaining.
     */
    public static class ConsDialogBuilder {
        private Activity activity;
        private String title = "Title";
        private String secondButtonText;
        private String firstButtonText, thirdButtonText;
        private String message = "Message";
        private ClickCallback firstListener, secondListener, thirdListener;
        private boolean closeButtonVisible = false;
        private boolean cancelable = false;

        public ConsDialogBuilder() {
        }

        /**
         * Stores the host activity and builds a new dialog without showing it; the caller must
         * call show.
         */
        public ConsDialog create(Activity activity) {
            this.activity = activity;
            return new ConsDialog(this);
        }

        public ConsDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConsDialogBuilder setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
            return this;
        }

        public ConsDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text leaves the first button hidden even when a listener is given.
         */
        public ConsDialogBuilder setFirstButton(String text, ClickCallback listener) {
            firstButtonText = text;
            firstListener = listener;
            return this;
        }

        public ConsDialogBuilder setSecondButton(String text, ClickCallback listener) {
            secondButtonText = text;
            secondListener = listener;
            return this;
        }

        public ConsDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }
}

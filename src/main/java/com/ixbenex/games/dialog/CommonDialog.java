/*
 * Builds and shows a modal popup with a title, a message, a background image, up to two labelled
 * buttons and an optional close icon. CommonDialogBuilder collects the settings, and
 * create(activity) passes the builder to the private constructor, which calls populate to inflate
 * the layout and wire each view from the builder's fields. A click on any visible button runs
 * helper.handleClick, then the caller's ClickCallback if one is set, then dismiss. show and
 * dismiss are overridden so they act only while the host activity is neither finishing nor
 * destroyed, and only when the showing state would change.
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

public class CommonDialog extends Dialog {
    /**
     * Host activity copied from the builder; show and dismiss check its lifecycle on every call,
     * so it must be set before either runs.
     */
    private Activity activity;
    private ActivityNavigator helper;

    /**
     * Runs once from the constructor, after super has applied the theme, so the content view can
     * be set and its views looked up by id.
     */
    private void populate(CommonDialogBuilder builder) {
        activity = builder.activity;
        AppUtils.initialize();
        helper = ActivityNavigator.getInstance(activity);
        setContentView(R.layout.dialog_newcommon);
        setCancelable(builder.cancelable);
        if (getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView tvTitle = findViewById(R.id.alertTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        ImageView popupImage=findViewById(R.id.exit_popup_bg);
        popupImage.setBackgroundResource(builder.iconResId);
        ImageView imgClose = findViewById(R.id.close_button);

        Button btn1 = findViewById(R.id.button1);
        Button btn2 = findViewById(R.id.button2);

        tvTitle.setText(builder.title);
        tvMessage.setText(builder.message);

        // A null label hides the button; a label with a null listener still shows the button, and
        // a click then only runs handleClick and dismisses.
        if (builder.firstButtonText != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(builder.firstButtonText);
            // The listener is read from the builder at click time, so changing the builder after
            // create still changes this button. The callback runs before dismiss, so if it
            // finishes the activity, dismiss then skips super.dismiss.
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

        // Hidden by default; when shown, the close icon dismisses without running either button
        // callback.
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
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (isShowing()) {
                    // An exception from the framework dismiss is printed and swallowed, so callers
                    // never receive it.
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
                if (!isShowing()) {
                    try {
                        // The window appears non-focusable and takes the activity decor view's
                        // system UI visibility flags; only then is the flag cleared, so the dialog
                        // matches the activity's system bar state before it can take focus.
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
     * Private, so dialogs are made only through CommonDialogBuilder.create; the transparent theme
     * is set in super before populate inflates the layout.
     */
    private CommonDialog(CommonDialogBuilder builder) {
        super(builder.activity, R.style.Theme_Transparent);
        populate(builder);
    }

    /**
     * Defaults are the popup background drawable, placeholder title and message, no buttons, close
     * icon hidden and not cancelable; each setter returns the builder for chaining.
     */
    public static class CommonDialogBuilder {
        private Activity activity;
        private int iconResId=R.drawable.exit_popup_bg;
        private String title = "Title";
        private String secondButtonText;
        private String firstButtonText;
        private String message = "Message";
        private ClickCallback firstListener, secondListener;
        private boolean closeButtonVisible = false;
        private boolean cancelable = false;

        public CommonDialogBuilder() {
        }

        /**
         * The activity is supplied here, not in the builder's constructor; each call returns a new
         * dialog built from the builder's current state, and the caller must still call show.
         */
        public CommonDialog create(Activity activity) {
            this.activity = activity;
            return new CommonDialog(this);
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setFirstButton(String text, ClickCallback listener) {
            firstButtonText = text;
            firstListener = listener;
            return this;
        }

        public CommonDialogBuilder setSecondButton(String text, ClickCallback listener) {
            secondButtonText = text;
            secondListener = listener;
            return this;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Replaces the default background of the popup image view.
         */
        public CommonDialogBuilder setIconResource(int iconResourceId){

            this.iconResId=iconResourceId;
            return this;
        }

    }
}

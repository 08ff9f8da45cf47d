package com.instabug.survey.ui.gestures;

import android.view.MotionEvent;
import android.view.View;

import com.instabug.library.util.LocaleHelper;

/**
 * Stands in for the Instabug SDK's SurveyTouchHandler: the floating survey dialog follows a
 * vertical drag; let go past {@link #DRAG_DISTANCE_DP} upwards it opens the survey (unless it is
 * already opened), downwards it dismisses it. Horizontal swipes are left to SwipeGestureDetector.
 * Touches are ignored between release and resume.
 */
public final class SurveyTouchHandler {
    public interface TouchCallback {
        void showSurvey();

        void handleSurveyDismiss();
    }

    static final int DRAG_DISTANCE_DP = 48;
    private static boolean released;
    private static float downY;

    private SurveyTouchHandler() {
    }

    public static void release() {
        released = true;
    }

    public static void resume() {
        released = false;
    }

    public static void handleTouch(View view, MotionEvent event, boolean skipRtlRotation, boolean opened, TouchCallback callback) {
        if (released) {
            return;
        }
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A root turned 180 degrees for RTL moves the other way on screen.
                boolean turned = !skipRtlRotation && LocaleHelper.isRTL(view.getContext());
                view.setTranslationY(turned ? -dy : dy);
                break;
            case MotionEvent.ACTION_UP:
                view.setTranslationY(0);
                float distance = DRAG_DISTANCE_DP * view.getResources().getDisplayMetrics().density;
                if (dy < -distance && !opened) {
                    callback.showSurvey();
                } else if (dy > distance) {
                    callback.handleSurveyDismiss();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setTranslationY(0);
                break;
            default:
                break;
        }
    }
}

package com.instabug.survey.ui.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stands in for the Instabug SDK's SwipeGestureDetector: reports a fling as a swipe in its main
 * direction, or as a cancel when it covers less than {@link #MIN_DISTANCE} pixels.
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    public interface SwipeCallback {
        void onSwipeUp();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeCancel();
    }

    static final int MIN_DISTANCE = 100;
    private final SwipeCallback callback;

    public SwipeGestureDetector(SwipeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        if (Math.max(Math.abs(dx), Math.abs(dy)) < MIN_DISTANCE) {
            callback.onSwipeCancel();
        } else if (Math.abs(dx) > Math.abs(dy)) {
            if (dx < 0) {
                callback.onSwipeLeft();
            } else {
                callback.onSwipeRight();
            }
        } else if (dy < 0) {
            callback.onSwipeUp();
        } else {
            callback.onSwipeDown();
        }
        return true;
    }
}

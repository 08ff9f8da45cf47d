/*
 * Runnable that holds a start time, end time and image view fixed at construction, and on each run
 * passes all three to PlayScreen.updateTurnTimer.
 */
package com.ixbenex.games.activity;

import android.widget.ImageView;

public final class PlayScreenRunner implements Runnable {
    public final long endTime;

    public final ImageView imageView;
    public final long startTime;

    public PlayScreenRunner(long startTime, long endTime, ImageView imageView) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        PlayScreen.updateTurnTimer(this.startTime, this.endTime, this.imageView);
    }
}

package com.instabug.library.util;

import android.os.SystemClock;

import io.reactivex.Observable;

/**
 * Stands in for the Instabug SDK's TaskDebouncer: lets a task run at most once per interval and
 * drops the calls in between.
 */
public class TaskDebouncer {
    private final long intervalMillis;
    private boolean ran;
    private long lastRun;

    public TaskDebouncer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void debounce(Runnable task) {
        if (claim()) {
            task.run();
        }
    }

    /**
     * The source is subscribed only if no other run took place within the interval; otherwise
     * the result is empty.
     */
    public <T> Observable<T> debounce(final Observable<T> source) {
        return Observable.defer(() -> claim() ? source : Observable.<T>empty());
    }

    private synchronized boolean claim() {
        long now = SystemClock.elapsedRealtime();
        if (ran && now - lastRun < intervalMillis) {
            return false;
        }
        ran = true;
        lastRun = now;
        return true;
    }
}

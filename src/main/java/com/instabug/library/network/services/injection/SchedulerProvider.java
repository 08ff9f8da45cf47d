/*
 * Hands out RxJava's new-thread scheduler from a non-final class whose method a subclass can
 * override to supply another one.
 */
package com.instabug.library.network.services.injection;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    public Scheduler getScheduler() {
        return Schedulers.newThread();
    }
}

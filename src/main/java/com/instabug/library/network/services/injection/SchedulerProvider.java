package com.instabug.library.network.services.injection;

import d.a.r;

/**
 * Supplies the scheduler for service work so it can be replaced in tests.
 */
public class SchedulerProvider {
    public r getScheduler() {
        return d.a.c0.a_2.d();
    }
}

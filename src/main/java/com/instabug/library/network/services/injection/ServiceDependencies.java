/*
 * Holds the network manager, scheduler provider and callbacks a service needs. All three are final
 * and set once through the protected constructor, so only subclasses and code in the same package
 * can create one.
 */
package com.instabug.library.network.services.injection;

import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;

public class ServiceDependencies {
    /**
     * Raw Callbacks type, so the result and error types are not checked at compile time.
     */
    private final Request.Callbacks callbacks;
    private final INetworkManager networkManager;
    private final SchedulerProvider schedulerProvider;

    protected ServiceDependencies(INetworkManager networkManager, SchedulerProvider schedulerProvider, Request.Callbacks callbacks) {
        this.networkManager = networkManager;
        this.schedulerProvider = schedulerProvider;
        this.callbacks = callbacks;
    }

    public Request.Callbacks getCallbacks() {
        return callbacks;
    }

    public INetworkManager getNetworkManager() {
        return networkManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }
}

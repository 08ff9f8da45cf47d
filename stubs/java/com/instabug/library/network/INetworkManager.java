package com.instabug.library.network;

import io.reactivex.Observable;

/**
 * Stands in for the Instabug SDK's INetworkManager: runs a request.
 */
public interface INetworkManager {
    Observable<RequestResponse> doRequest(Request request);
}

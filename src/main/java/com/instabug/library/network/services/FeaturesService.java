/*
 * Fetches the app's feature settings from the server and records a cache entry from the reply.
 * requestFeatures hands the work to a debouncer built with a two-second window. The work is
 * fetchFeatures, which builds a GET request carrying the stored hash as an If-Match header and
 * runs it on the RxJava io scheduler. It then passes handleResponse's result to the caller's
 * callbacks. A 200 reply stores the body's ttl and the reply's If-Match header through
 * SettingsManager, so the next request sends that hash back. Request errors and JSONExceptions
 * from building the request go to onFailed.
 */
package com.instabug.library.network.services;

import android.content.Context;

import com.instabug.library.model.FeaturesCache;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TaskDebouncer;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesService {

    /**
     * Shared instance created lazily by getInstance; volatile so that a write made on one thread
     * is seen by reads on others.
     */
    private static volatile FeaturesService instance;
    /**
     * Built with a 2000 ms window (TimeUnit.SECONDS.toMillis(2)) and shared by every
     * requestFeatures call on the singleton.
     */
    private final TaskDebouncer debouncer;
    private NetworkManager networkManager;

    private FeaturesService() {
        networkManager = new NetworkManager();
        debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));
    }

    public static FeaturesService getInstance() {
        if (instance == null) {
            instance = new FeaturesService();
        }
        return instance;
    }

    /**
     * Returns the raw body only for a 200 reply, and that body may itself be null; a 304 or any
     * other code returns null. For example, a 200 body of {"ttl":3600} stores a cache entry with
     * ttl 3600, while a null body or a missing key leaves ttl at 0.
     */
    private String handleResponse(RequestResponse requestResponse) {
        int responseCode = requestResponse.getResponseCode();
        InstabugSDKLogger.d("FeaturesService", "getAppFeatures: " + requestResponse.toString());
        switch (responseCode) {
            case 200:
                String bodyString = (String) requestResponse.getResponseBody();
                try {
                    long ttl = 0;
                    if (bodyString != null)
                        ttl = new JSONObject(bodyString).optLong("ttl", 0);
                    Map headers = requestResponse.getHeaders();
                    // The hash is read from the reply's If-Match header, which
                    // buildFeaturesRequest sends back on the next fetch.
                    String etag = (String) headers.get("If-Match");
                    FeaturesCache cache = new FeaturesCache(ttl, "9.1.6", etag);
                    SettingsManager.getInstance().setFeaturesCache(cache);
                } catch (JSONException e) {
                    InstabugSDKLogger.w("FeaturesService", "Failed to cache features settings due to: " + e.getMessage());
                }
                return bodyString;
            case 304:
                InstabugSDKLogger.d("FeaturesService", "Features list did not get modified. Moving on...");
                break;
            default:
                InstabugSDKLogger.d("FeaturesService", "Caught unhandled case with code (" + responseCode + ")");
        }
        return null;
    }

    /**
     * Subscribes right away, so the request starts as soon as this runs. A JSONException thrown
     * while building the request never reaches the network and is reported through onFailed
     * instead.
     */
    private void fetchFeatures(final Context context, final Request.Callbacks<String, Throwable> callbacks) {
        try {
            InstabugSDKLogger.d("FeaturesService", "Getting enabled features for this application");
            final Request request = buildFeaturesRequest(context, networkManager);
            networkManager.doRequest(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<RequestResponse>() {
                        @Override
                        public void onStart() {
                            InstabugSDKLogger.addVerboseLog("FeaturesService", "getAppFeatures request started");
                        }

                        @Override
                        public void onNext(RequestResponse requestResponse) {
                            // onSucceeded also receives null for 304 and unhandled codes, so
                            // callers must treat null as "nothing new".
                            callbacks.onSucceeded(handleResponse(requestResponse));
                        }

                        @Override
                        public void onError(Throwable e) {
                            InstabugSDKLogger.e("FeaturesService", "getAppFeatures request got error: " + e.getMessage());
                            callbacks.onFailed(e);
                        }

                        @Override
                        public void onComplete() {
                            InstabugSDKLogger.addVerboseLog("FeaturesService", "getAppFeatures request completed");
                        }
                    });
        } catch (JSONException e) {
            callbacks.onFailed(e);
        }
    }

    /**
     * Package-visible and takes the network manager as a parameter, so a different manager can be
     * passed in. It requires SettingsManager to hold a features cache whose hash becomes the
     * If-Match value.
     */
    Request buildFeaturesRequest(Context context, NetworkManager networkManager) throws JSONException {
        String etag = SettingsManager.getInstance().getFeaturesCache().getHash();
        Request.RequestParameter header = new Request.RequestParameter("If-Match", etag);
        Request request = networkManager.buildRequest(context,
                Request.Endpoint.APP_SETTINGS,
                Request.RequestMethod.Get
        );
        request.addHeader(header);

        return request;
    }

    /**
     * Passes the fetch to the shared debouncer instead of calling fetchFeatures directly; when,
     * and whether, a given call's fetch runs is decided by TaskDebouncer.
     */
    public void requestFeatures(final Context context, final Request.Callbacks<String, Throwable> callbacks) {
        debouncer.debounce(new Runnable() {
            @Override
            public void run() {
                fetchFeatures(context, callbacks);
            }
        });
    }
}

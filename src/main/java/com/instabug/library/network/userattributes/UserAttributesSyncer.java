/*
 * Fetches user attributes from the server while honoring a server-set TTL and etag, all persisted
 * in a KeyValueStore. A request is sent only when more than the stored TTL has passed since the
 * last recorded sync. Replies with code 400 or higher are dropped, and a reply below 400 resets
 * the sync time. A 200 reply also stores its If-Match header as the next etag, parses its body,
 * stores the TTL in milliseconds and emits the attributes as a list. In every other case the
 * stream completes empty.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.data.preferences.KeyValueStore;
import com.instabug.library.data.source.DataSource;
import com.instabug.library.model.UserAttribute;
import com.instabug.library.model.UserAttributesResponse;
import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A sync engine fetching and parsing user attributes from
 * the server via the given network manager.
 */
class UserAttributesSyncer extends DataSource<List<UserAttribute>, Request> {
    private final KeyValueStore keyValueStore;
    private final INetworkManager networkManager;
    /**
     * Two-second window wrapped around each fetch observable.
     */
    private final TaskDebouncer debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));

    UserAttributesSyncer(INetworkManager networkManager, KeyValueStore keyValueStore) {
        this.keyValueStore = keyValueStore;
        this.networkManager = networkManager;
    }

    Request buildRequest(String appToken, String userId, String userEmail) {
        return UserAttributesHelper.buildUserAttributesRequest(appToken, userId, userEmail, getCachedHash());
    }

    /**
     * The due check runs when this is called, which in fetch means at assembly time; when the sync
     * is not due, the empty observable makes fetch complete without emitting.
     */
    Observable<RequestResponse> fetchIfDue(Request request) {
        if (isSyncDue(TimeUtils.currentTimeMillis())) {
            return networkManager.doRequest(request);
        } else {
            return Observable.empty();
        }
    }

    String getCachedHash() {
        return keyValueStore.getString("key_user_attrs_hash");
    }

    void setCachedHash(String newHash) {
        keyValueStore.putString("key_user_attrs_hash", newHash);
    }

    /**
     * Strictly greater: with lastSync 1000 and ttl 60000, now 61000 is not due and now 61001 is.
     */
    boolean isSyncDue(long now) {
        long lastSync = getLastSyncTime();
        return now - lastSync > getTtl();
    }

    long getLastSyncTime() {
        return keyValueStore.getLong("key_user_attrs_last_sync");
    }

    public Observable<List<UserAttribute>> fetch(final Request request) {
        // Drop error responses.
        return debouncer.debounce(fetchIfDue(request))
                .filter(new Predicate<RequestResponse>() {
                    @Override
                    public boolean test(RequestResponse requestResponse) {
                        // Codes below 400 pass, so a 304 goes on to the timestamp step; error
                        // codes end the stream with no items rather than with onError.
                        return requestResponse.getResponseCode() < 400;
                    }
                })
                // Mark time we got our response.
                .doOnNext(new Consumer<RequestResponse>() {
                    @Override
                    public void accept(RequestResponse response) {
                        // Every passing reply, 304 included, restarts the TTL window.
                        setLastSyncTime(TimeUtils.currentTimeMillis());
                    }
                })
                // Only a 200 response carries new attributes.
                .filter(new Predicate<RequestResponse>() {
                    @Override
                    public boolean test(RequestResponse response) {
                        // A 304 stops here, so the stored hash and TTL keep their values and the
                        // sync flow neither clears nor rewrites the cache.
                        return response.getResponseCode() == 200;
                    }
                })
                // Extract new etag to re-use later.
                .doOnNext(new Consumer<RequestResponse>() {
                    @Override
                    public void accept(RequestResponse response) {
                        String etag = (String) response.getHeaders().get("If-Match");
                        // Stored for buildRequest to send as If-Match on the next sync.
                        setCachedHash(etag);
                    }
                })
                // Extract the body into string.
                .map(new Function<RequestResponse, String>() {
                    @Override
                    public String apply(RequestResponse response) {
                        return UserAttributesHelper.extractBody(response);
                    }
                })
                // Parse body, this may throw a JSONException.
                .map(new Function<String, UserAttributesResponse>() {
                    @Override
                    public UserAttributesResponse apply(String body) throws Exception {
                        return UserAttributesHelper.parseAttributes(body);
                    }
                })
                // Store the TTL the server sent, in milliseconds.
                .doOnNext(new Consumer<UserAttributesResponse>() {
                    @Override
                    public void accept(UserAttributesResponse attributesResponse) {
                        // The server's TTL is in seconds and is stored in milliseconds to match
                        // the clock used by isSyncDue, so 300 becomes 300000.
                        long ttlInMillis = TimeUnit.SECONDS.toMillis(attributesResponse.getTtl());
                        setTtl(ttlInMillis);
                    }
                })
                // get attributes map.
                .map(new Function<UserAttributesResponse, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(UserAttributesResponse attributesResponse) {
                        return attributesResponse.getAttributes();
                    }
                })
                // Convert our attributes map into unified user attribute list.
                .map(new Function<Map<String, String>, List<UserAttribute>>() {
                    @Override
                    public List<UserAttribute> apply(Map<String, String> keyVal) {
                        // An empty map yields an empty list, which the flow still uses to clear
                        // the cache and save nothing.
                        return UserAttributesHelper.toUserAttributeList(keyVal);
                    }
                });
    }

    void setLastSyncTime(long syncTime) {
        keyValueStore.putLong("key_user_attrs_last_sync", syncTime);
    }

    long getTtl() {
        return keyValueStore.getLong("key_user_attrs_ttl");
    }

    void setTtl(long ttl) {
        keyValueStore.putLong("key_user_attrs_ttl", ttl);
    }
}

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

import d.a.m;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A sync engine fetching and parsing user attributes from
 * the server via the given network manager.
 */
class UserAttributesSyncer extends DataSource<List<UserAttribute>, Request> {
    /**
     * Persistent store for the hash, the last sync time and the TTL between syncs.
     */
    private final KeyValueStore keyValueStore;
    private final INetworkManager networkManager;
    /**
     * Debounces fetch calls so that only one request goes out within any two-second window.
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
     * Returns an empty stream when the TTL has not elapsed, so no request is made.
     */
    m<RequestResponse> fetchIfDue(Request request) {
        if (isSyncDue(TimeUtils.currentTimeMillis())) {
            return networkManager.doRequest(request);
        } else {
            return m.u();
        }
    }

    String getCachedHash() {
        return keyValueStore.getString("key_user_attrs_hash");
    }

    void setCachedHash(String newHash) {
        keyValueStore.putString("key_user_attrs_hash", newHash);
    }

    /**
     * The sync is due only once strictly more than the TTL has passed; with last sync 10000 and
     * TTL 5000, now 15000 is not due but 15001 is.
     */
    boolean isSyncDue(long now) {
        long lastSync = getLastSyncTime();
        return now - lastSync > getTtl();
    }

    long getLastSyncTime() {
        return keyValueStore.getLong("key_user_attrs_last_sync");
    }

    public m<List<UserAttribute>> fetch(final Request request) {
        // Drop error responses.
        return debouncer.debounce(fetchIfDue(request))
                .x(new d.a.y.f_2<RequestResponse>() {
                    @Override
                    public boolean b(RequestResponse requestResponse) {
                        return requestResponse.getResponseCode() < 400;
                    }
                })
                // Mark time we got our response.
                .s(new d.a.y.d_2<RequestResponse>() {
                    @Override
                    public void b(RequestResponse response) {
                        setLastSyncTime(TimeUtils.currentTimeMillis());
                    }
                })
                // Only a 200 response carries new attributes.
                .x(new d.a.y.f_2<RequestResponse>() {
                    @Override
                    public boolean b(RequestResponse response) {
                        return response.getResponseCode() == 200;
                    }
                })
                // Extract new etag to re-use later.
                .s(new d.a.y.d_2<RequestResponse>() {
                    @Override
                    public void b(RequestResponse response) {
                        // The hash is stored before parsing, so it is updated even if the body
                        // later fails to parse.
                        String etag = (String) response.getHeaders().get("If-Match");
                        setCachedHash(etag);
                    }
                })
                // Extract the body into string.
                .M(new d.a.y.e_2<RequestResponse, String>() {
                    @Override
                    public String apply(RequestResponse response) {
                        return UserAttributesHelper.extractBody(response);
                    }
                })
                // Parse body, this may throw a JSONException.
                .M(new d.a.y.e_2<String, UserAttributesResponse>() {
                    @Override
                    public UserAttributesResponse apply(String body) throws Exception {
                        return UserAttributesHelper.parseAttributes(body);
                    }
                })
                // Store the TTL the server sent, in milliseconds.
                .s(new d.a.y.d_2<UserAttributesResponse>() {
                    @Override
                    public void b(UserAttributesResponse attributesResponse) {
                        // The server sends the TTL in seconds; a value of 60 is stored as 60000.
                        long ttlInMillis = TimeUnit.SECONDS.toMillis(attributesResponse.getTtl());
                        setTtl(ttlInMillis);
                    }
                })
                // get attributes map.
                .M(new d.a.y.e_2<UserAttributesResponse, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(UserAttributesResponse attributesResponse) {
                        return attributesResponse.getAttributes();
                    }
                })
                // Convert our attributes map into unified user attribute list.
                .M(new d.a.y.e_2<Map<String, String>, List<UserAttribute>>() {
                    @Override
                    public List<UserAttribute> apply(Map<String, String> keyVal) {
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

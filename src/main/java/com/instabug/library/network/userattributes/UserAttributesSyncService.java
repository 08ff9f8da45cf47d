/*
 * Entry point for syncing user attributes. create wires a NetworkManager, a KeyValueStore named
 * "instabug", a syncer and a cache store into a sync flow. syncUserAttributes first checks that a
 * user is logged in and that the experimental BE_USER_ATTRIBUTES feature is on. Only then does it
 * start the flow with the current app token, user id and email.
 */
package com.instabug.library.network.userattributes;

import android.content.Context;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.data.preferences.KeyValueStore;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.user.UserManager;

import io.reactivex.Completable;

/**
 * A service that's in charge of orchestrating the flow of user attributes syncing with the server.
 */
public class UserAttributesSyncService {

    private final UserAttributesSyncFlow syncFlow;

    /**
     * Package-visible so that a test can pass its own flow; create is the public way to build one.
     */
    UserAttributesSyncService(UserAttributesSyncFlow syncFlow) {
        this.syncFlow = syncFlow;
    }

    public static UserAttributesSyncService create(Context context) {
        NetworkManager networkManager = new NetworkManager();
        KeyValueStore kvStore = new KeyValueStore(context, "instabug");
        UserAttributesSyncer syncer = new UserAttributesSyncer(networkManager, kvStore);
        UserAttributesCacheStore cacheStore = new UserAttributesCacheStore();
        final UserAttributesSyncFlow syncFlow = new UserAttributesSyncFlow(syncer, cacheStore);
        return new UserAttributesSyncService(syncFlow);
    }

    boolean isUserIdentified() {
        return UserManager.isLoggedIn();
    }

    /**
     * Checks run in a fixed order: identification first, then feature availability. A refusal
     * comes back as an error Completable, not a thrown exception, so the caller sees it in onError
     * when it subscribes.
     */
    public Completable syncUserAttributes() {
        if (!isUserIdentified()) {
            return Completable.error(new UserAttributeException("current user is not identified"));
        } else if (!isSyncFeatureAvailable()) {
            return Completable.error(new UserAttributeException("sync feature is not available"));
        } else {
            // Token, id and email are read at this call and fixed into the returned Completable.
            String appToken = Instabug.getAppToken();
            String userId = UserManager.getUUID();
            String userEmail = UserManager.getEmail();
            return syncFlow.sync(appToken, userId, userEmail);
        }
    }

    boolean isSyncFeatureAvailable() {
        return InstabugCore.isExperimentalFeatureAvailable(Feature.BE_USER_ATTRIBUTES);
    }
}

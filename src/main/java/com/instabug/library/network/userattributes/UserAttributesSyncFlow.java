/*
 * Runs one user attribute sync as a single Completable. It builds the request, fetches the
 * attributes, stamps each with the user id, isLocal false and level 1, then clears the cache and
 * saves them. buildRequest and, through it, the syncer's due check run when sync is called, not
 * when it is subscribed. If fetch emits nothing, because the sync is not due, the reply was
 * filtered out, or it was debounced, flatMapCompletable never runs and the cache stays as it was.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttribute;
import com.instabug.library.network.Request;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

class UserAttributesSyncFlow {
    private final UserAttributesSyncer syncer;
    private final UserAttributesCacheStore cacheStore;


    UserAttributesSyncFlow(UserAttributesSyncer syncer, UserAttributesCacheStore cacheStore) {
        this.syncer = syncer;
        this.cacheStore = cacheStore;
    }

    /**
     * Observable.just evaluates its argument at once, so the cached hash used as If-Match is read
     * at this call.
     */
    Completable sync(final String appToken, final String userId, final String userEmail) {
        return Observable.just(syncer.buildRequest(appToken, userId, userEmail))
                .flatMap(new Function<Request, ObservableSource<List<UserAttribute>>>() {
                    @Override
                    public ObservableSource<List<UserAttribute>> apply(Request request) {
                        return syncer.fetch(request);
                    }
                })
                .map(new Function<List<UserAttribute>, List<UserAttribute>>() {
                    @Override
                    public List<UserAttribute> apply(List<UserAttribute> attributes) {
                        return applyUserAttributes(attributes, userId, false, 1);
                    }
                })
                .flatMapCompletable(new Function<List<UserAttribute>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<UserAttribute> attributes) {
                        // concatArray finishes the clear before the save starts; the other way
                        // round, the newly saved rows would be deleted.
                        return Completable.concatArray(cacheStore.clearCache(), cacheStore.saveAttributes(attributes));
                    }
                });
    }

    /**
     * Builds a new list in which each attribute is rebuilt from its builder with isLocal, uuid and
     * level overwritten; an empty input gives an empty list.
     */
    List<UserAttribute> applyUserAttributes(List<UserAttribute> attributes,
                                            String userId,
                                            boolean isLocal,
                                            int level) {
        List<UserAttribute> newAttributes = new ArrayList<>();
        for (UserAttribute attr: attributes) {
            UserAttribute.Builder builder = attr.toBuilder();
            builder.setIsLocal(isLocal);
            builder.setUuid(userId);
            builder.setLevel(level);
            newAttributes.add(builder.build());
        }
        return newAttributes;
    }
}

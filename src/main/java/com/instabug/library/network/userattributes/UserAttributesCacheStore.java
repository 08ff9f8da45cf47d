/*
 * Local storage for user attributes fetched from the server. Clearing and bulk insert are both
 * exposed as RxJava Completables, so the sync flow can chain them, and neither touches the
 * database until it is subscribed.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.data.source.DataSource;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.model.UserAttribute;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

class UserAttributesCacheStore extends DataSource<UserAttribute, String> {

    public Completable clearCache() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter attributeCompletableEmitter) {
                // Passes 1, the same value the sync flow sets as each fetched attribute's level.
                UserAttributeCacheManager.deleteAll(1);
                attributeCompletableEmitter.onComplete();
            }
        });
    }

    public Completable saveAttributes(final List<UserAttribute> attributes) {
       // The list is captured when this method is called, but insertBulk runs only on
       // subscription, inside the flatMap. Any failure there becomes an error on the returned
       // Completable.
       return Observable.just(attributes)
                .flatMapCompletable(new Function<List<UserAttribute>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<UserAttribute> attributes) {
                        UserAttributesDbHelper.insertBulk(attributes);
                        return Completable.complete();
                    }
                });
    }
}

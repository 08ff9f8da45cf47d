package com.instabug.library.network.userattributes;

import com.instabug.library.data.source.DataSource;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.model.UserAttribute;

import d.a.m;

import java.util.List;

/**
 * Local store for synced user attributes.
 */
class UserAttributesCacheStore extends DataSource<UserAttribute, String> {

    /**
     * Deletes stored attributes using the value 1, the same level the sync flow assigns to server
     * attributes.
     */
    public d.a.a_2 clearCache() {
        return d.a.a_2.e(new d.a.d_2() {
            @Override
            public void a(d.a.b_2 attributeCompletableEmitter) {
                UserAttributeCacheManager.deleteAll(1);
                attributeCompletableEmitter.onComplete();
            }
        });
    }

    /**
     * Inserts the whole list in one bulk call when subscribed.
     */
    public d.a.a_2 saveAttributes(final List<UserAttribute> attributes) {
       return m.L(attributes)
                .D(new d.a.y.e_2<List<UserAttribute>, d.a.e_2>() {
                    @Override
                    public d.a.e_2 apply(List<UserAttribute> attributes) {
                        UserAttributesDbHelper.insertBulk(attributes);
                        return d.a.a_2.c();
                    }
                });
    }
}

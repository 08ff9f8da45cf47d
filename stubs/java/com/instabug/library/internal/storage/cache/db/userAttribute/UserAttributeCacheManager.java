package com.instabug.library.internal.storage.cache.db.userAttribute;

import com.instabug.library.Instabug;

/**
 * Stands in for the Instabug SDK's UserAttributeCacheManager: removes stored user attributes.
 */
public class UserAttributeCacheManager {
    /**
     * Deletes the stored attributes of the given level.
     */
    public static void deleteAll(int level) {
        try (UserAttributesDbHelper helper = new UserAttributesDbHelper(Instabug.getApplicationContext())) {
            helper.getWritableDatabase().delete(UserAttributesDbHelper.TABLE, "level = ?",
                    new String[]{String.valueOf(level)});
        }
    }
}

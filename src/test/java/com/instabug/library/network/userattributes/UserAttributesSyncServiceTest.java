/*
 * Robolectric tests of UserAttributesSyncService against a local InstabugApiServer. setUp commits
 * the server URL, an app token, user id "u-1" and an email, and only then creates the service. The
 * first test checks the two refusals and that neither of them reaches the server. The second
 * drives repeated syncs through changing TTLs and server data. It checks the responses the server
 * logged, the hash the service keeps in the "instabug" key-value store, and the rows stored()
 * reads back from the attributes table.
 */
package com.instabug.library.network.userattributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.data.preferences.KeyValueStore;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.server.InstabugApiServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAttributesSyncServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final KeyValueStore store = new KeyValueStore(context, "instabug");
    private InstabugApiServer server;
    private UserAttributesSyncService service;

    @Before
    public void setUp() throws Exception {
        server = new InstabugApiServer();
        Instabug.preferences().edit()
                .putString(Instabug.KEY_API_BASE_URL, server.baseUrl())
                .putString(Instabug.KEY_APP_TOKEN, "token")
                .putString(Instabug.KEY_USER_UUID, "u-1")
                .putString(Instabug.KEY_USER_EMAIL, "u1@example.com")
                .commit();
        // The service is created after the commit, so the preferences are already in place
        // whenever it reads them.
        service = UserAttributesSyncService.create(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnUnidentifiedUserAndAnUnavailableFeature() {
        // Completable.blockingGet returns the error the sync ended with. The user is not logged in
        // yet, so the first refusal is about identification.
        assertEquals("current user is not identified", service.syncUserAttributes().blockingGet().getMessage());
        Instabug.preferences().edit().putBoolean(Instabug.KEY_USER_LOGGED_IN, true).commit();
        // Now the user is logged in, but BE_USER_ATTRIBUTES is not among the experimental
        // features, so the sync fails on availability instead.
        assertEquals("sync feature is not available", service.syncUserAttributes().blockingGet().getMessage());
        assertEquals(Collections.emptyList(), server.answers("/user_attributes"));
    }

    @Test
    public void syncsAttributesSkipsBeforeTheTtlAndKeepsTheHash() throws Exception {
        Instabug.preferences().edit().putBoolean(Instabug.KEY_USER_LOGGED_IN, true)
                .putStringSet(Instabug.KEY_EXPERIMENTAL_FEATURES, Collections.singleton(Feature.BE_USER_ATTRIBUTES.name()))
                .commit();
        // A TTL of 0 makes every later sync due at once. The server holds one attribute for user
        // u-1.
        server.setUserAttributes("u-1", 0, Collections.singletonMap("plan", "gold"));
        sync();
        // Each row reads key=value uuid is_local level. Here that is key plan, value gold, uuid
        // u-1, is_local 0 and level 1.
        assertEquals("plan=gold u-1 0 1;", stored());
        String hash = store.getString("key_user_attrs_hash");
        assertNotNull(hash);

        // TTL 0: due again; the hash sent back gets 304, which keeps the hash and the attributes.
        sync();
        assertEquals(Arrays.asList(200, 304), server.answers("/user_attributes"));
        assertEquals(hash, store.getString("key_user_attrs_hash"));
        assertEquals("plan=gold u-1 0 1;", stored());

        // The server now holds silver with a 60-second TTL. The TTL stored from the last answer
        // was 0, so this sync goes out, gets 200, and replaces both the attributes and the hash.
        server.setUserAttributes("u-1", 60, Collections.singletonMap("plan", "silver"));
        sync();
        assertEquals("plan=silver u-1 0 1;", stored());
        assertNotEquals(hash, store.getString("key_user_attrs_hash"));

        server.setUserAttributes("u-1", 60, Collections.singletonMap("plan", "bronze"));
        sync();
        // The fourth sync comes about 3 seconds after the third, inside the 60-second TTL. It
        // sends no request, so the log keeps three answers and silver stays stored even though the
        // server now holds bronze.
        assertEquals(Arrays.asList(200, 304, 200), server.answers("/user_attributes"));
        assertEquals("plan=silver u-1 0 1;", stored());
    }

    private void sync() throws InterruptedException {
        // Past the syncer's two-second debounce, and a wall-clock millisecond past the last sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(5);
        // blockingAwait rethrows the error of a refused or failed sync, so such a sync fails the
        // test here.
        service.syncUserAttributes().blockingAwait();
    }

    private String stored() {
        StringBuilder rows = new StringBuilder();
        // try-with-resources closes the cursor first and then the helper, in the reverse order of
        // opening.
        try (UserAttributesDbHelper helper = new UserAttributesDbHelper(context);
             Cursor cursor = helper.getReadableDatabase().rawQuery(
                     "SELECT key, value, uuid, is_local, level FROM " + UserAttributesDbHelper.TABLE, null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(' ')
                        .append(cursor.getString(2)).append(' ').append(cursor.getInt(3)).append(' ')
                        .append(cursor.getInt(4)).append(';');
            }
        }
        return rows.toString();
    }
}

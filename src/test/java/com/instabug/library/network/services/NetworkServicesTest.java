/*
 * Robolectric tests that run two network services against a local InstabugApiServer. Each test
 * gets a fresh server, whose base URL is stored in the preferences first, and the server is
 * stopped afterwards. One test checks how the features request treats a 200 answer and then a 304
 * answer. The other checks that a download writes the file and reports the same asset back. The
 * helper into adapts the services' callbacks to a CompletableFuture, so a test can block on the
 * result or on the error.
 */
package com.instabug.library.network.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.instabug.library.Instabug;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.model.FeaturesCache;
import com.instabug.library.network.Request;
import com.instabug.library.settings.SettingsManager;
import com.instabug.server.InstabugApiServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private InstabugApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new InstabugApiServer();
        // commit() writes synchronously, so the server's URL is stored before the test sends its
        // first request.
        Instabug.preferences().edit().putString(Instabug.KEY_API_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void featuresCacheTtlAndHashOn200AndPassNullOn304() throws Exception {
        // The server answers app settings with a 60-second TTL and one feature flag, "surveys",
        // set to true.
        server.setAppSettings(60, Collections.singletonMap("surveys", true));
        assertTrue(new JSONObject(requestFeatures()).getBoolean("surveys"));
        FeaturesCache cache = SettingsManager.getInstance().getFeaturesCache();
        assertEquals(60, cache.getTtl());
        assertNotNull(cache.getHash());

        // The second request is answered 304, as the next line checks, and the callback then
        // receives null. The cached hash stays the one saved from the 200 answer.
        assertNull(requestFeatures());
        assertEquals(Arrays.asList(200, 304), server.answers("/app_settings"));
        assertEquals(cache.getHash(), SettingsManager.getInstance().getFeaturesCache().getHash());
    }

    @Test
    public void downloadWritesTheFileAndReportsTheAsset() throws Exception {
        server.putFile("logo.png", new byte[]{1, 2, 3});
        AssetEntity asset = new AssetEntity(server.baseUrl() + "/files/logo.png",
                new File(context.getCacheDir(), "logo.png"));
        CompletableFuture<AssetEntity> result = new CompletableFuture<>();
        FileDownloadService.getInstance().downloadFile(context, asset, into(result));
        // The result is delivered on the main looper.
        for (long end = System.currentTimeMillis() + 10_000; !result.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The loop has already waited, so a one-second timeout is enough. assertSame requires the
        // very asset instance that was passed in.
        assertSame(asset, result.get(1, TimeUnit.SECONDS));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(asset.getFile().toPath()));
    }

    private String requestFeatures() throws Exception {
        // Past the service's two-second debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CompletableFuture<String> result = new CompletableFuture<>();
        FeaturesService.getInstance().requestFeatures(context, into(result));
        // A request that never answers fails the test with a TimeoutException after 10 seconds. A
        // failed request surfaces as an ExecutionException.
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * A success completes the future with the response, null included, which is how the 304 case
     * returns null. A failure completes it exceptionally.
     */
    private static <T> Request.Callbacks<T, Throwable> into(CompletableFuture<T> result) {
        return new Request.Callbacks<T, Throwable>() {
            @Override
            public void onSucceeded(T response) {
                result.complete(response);
            }

            @Override
            public void onFailed(Throwable error) {
                result.completeExceptionally(error);
            }
        };
    }
}

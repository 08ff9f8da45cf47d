/*
 * Tests ImageUploader against the local server that TestSupport starts before each test and stops
 * after it. The listener stores the progress percentages, the final response and an error flag.
 * The uploader calls it from another thread, so these fields are a CopyOnWriteArrayList and
 * volatiles, and the tests wait on them with TestSupport.waitFor. The success test reads back the
 * server's JSON account of the multipart parts it received.
 */
package com.ixbenex.games.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbenex.games.TestSupport;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private volatile String response;
    private volatile boolean failed;
    private final ImageUploader.UploadListener listener = new ImageUploader.UploadListener() {
        @Override
        public void onSuccess(String response) {
            ImageUploaderTest.this.response = response;
        }

        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void onError() {
            failed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void uploadsTheFileWithTheUserIdAndReportsProgress() throws Exception {
        // The user id is expected to go up as the part "id"; its size of 3 below is the byte
        // length of "u42".
        PreferenceManager.setUserId("u42");
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        // 5000 zero bytes; only the size of the file part is checked, not its content.
        Files.write(photo.toPath(), new byte[5000]);

        new ImageUploader("upload").upload(photo.getPath(), listener);
        TestSupport.waitFor(() -> response != null);
        // After the response has arrived, idling the main looper lets any callbacks still queued
        // there run before the progress list is compared.
        ShadowLooper.idleMainLooper();

        // The whole sequence must match exactly, so any extra, missing or differently rounded
        // report fails the test.
        assertEquals(Arrays.asList(0, 40, 81), progress);
        JSONObject answer = new JSONObject(response);
        // The test server answers with "flag": true and a "parts" list holding each part's name,
        // filename and size.
        assertTrue(answer.getBoolean("flag"));
        JSONArray parts = answer.getJSONArray("parts");
        assertEquals(2, parts.length());
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            if (part.getString("name").equals("id")) {
                assertEquals(3, part.getInt("size"));
            } else {
                assertEquals("photos", part.getString("name"));
                assertEquals(photo.getName(), part.getString("filename"));
                assertEquals(5000, part.getInt("size"));
            }
        }
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        // The socket is closed again straight away, so the port it got is free and, most likely,
        // nothing listens on it and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppUtils.getInstance().baseUrl = "http://localhost:" + closed.getLocalPort() + "/";
        }
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();

        new ImageUploader("upload").upload(photo.getPath(), listener);
        // There is no assert. The test relies on waitFor ending once onError has set failed.
        TestSupport.waitFor(() -> failed);
    }
}

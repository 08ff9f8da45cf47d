package com.ixbenex.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenex.games.activity.Activity_MobiusLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: starts the stand-in game server, points the app
 * at it, launches the launcher and follows every activity the app starts, printing each screen's
 * name and visible texts and saving it as a PNG under target/screens/. Run it with the README's
 * start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartApp {

    /**
     * Length of the whole run; the loop stops at this deadline whatever the app is doing, and then
     * the server is stopped.
     */
    private static final long RUN_SECONDS = 15;

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("Stand-in game server at " + TestSupport.server.baseUrl());
        // Resolved against the JVM's working directory; mkdirs has no effect when the folder
        // already exists, and its result is ignored.
        File screens = new File("target/screens");
        screens.mkdirs();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the first screenshot.
        Activity current = Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get();
        int shown = 0;
        show(current, screens, ++shown);
        long end = System.currentTimeMillis() + RUN_SECONDS * 1000;
        while (System.currentTimeMillis() < end) {
            // Runs main-thread tasks due within the next 20 ms of looper time, while the real
            // sleep gives the server's threads time to answer.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // getNextStartedActivity removes the intent from the shadow's queue, so each start is
            // followed once; intents without a component are skipped.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Loads the activity class named in the component; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                show(current, screens, ++shown);
            }
        }
        TestSupport.stopServer();
    }

    private static void show(Activity activity, File folder, int number) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen " + number + ": " + name + " " + texts);
        // A window that has not been measured has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so such screens are only logged; screen 2 of Activity_MobiusLogin would be
        // saved as "2-Activity_MobiusLogin.png".
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(folder, number + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible and attached, so a hidden subtree is
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // The walk is depth-first, so texts appear in view-hierarchy order; empty texts are
        // dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

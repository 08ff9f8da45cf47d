/*
 * Tests ResultScreen against events pushed from the local server, using PlayScreenTest's push,
 * idle and awaitQueued helpers. setUp opens the screen with one Drop row and no left players, then
 * connects, so each test starts with the screen listening. Dialogs and the option countdown
 * advance only when the main looper is idled.
 */
package com.ixbenex.games.activity;

import static com.ixbenex.games.activity.PlayScreenTest.awaitQueued;
import static com.ixbenex.games.activity.PlayScreenTest.idle;
import static com.ixbenex.games.activity.PlayScreenTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.dialog.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private ResultScreen screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultScreen.class)
                .putExtra("data", "[{\"un\":\"You\",\"result\":\"Drop\",\"points\":20}]").putExtra("left", "[]");
        screen = Robolectric.buildActivity(ResultScreen.class, intent).setup().get();
        // Connects after the screen exists, so events pushed by the tests reach it.
        TestSupport.connect();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static int seconds(TextView timer) {
        // Drops the fixed prefix: "Select option in : 4" gives 4.
        return Integer.parseInt(timer.getText().toString().replace("Select option in : ", ""));
    }

    @Test
    public void drawShowsItsDialogAfterItsDelay() throws Exception {
        push("DRAW", "{\"msg\":\"Nobody wins this deal\",\"time\":2}");
        // Message 1020 queued on the screen's handler shows DRAW arrived; running the looper then
        // handles it, which schedules the dialog for its 2 seconds.
        awaitQueued(screen.resultHandler, 1020);
        ShadowLooper.idleMainLooper();
        // At 1.5 of the 2 seconds no dialog has been shown yet; at 2 seconds the CommonDialog
        // appears.
        idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals("Draw", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Nobody wins this deal", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // button2 dismisses the dialog.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionDialogCountsDownSendsTheChoiceAndCloses() throws Exception {
        push("OPT", "{\"msg\":\"Next deal?\",\"options\":[\"Continue\",\"Leave\"],\"time\":5}");
        TestSupport.waitFor(() -> screen.optionDialog != null);
        Dialog first = screen.optionDialog;
        assertEquals("Next deal?", ((TextView) first.findViewById(R.id.option_message)).getText().toString());
        // The countdown is read as shown rather than assumed to start at 5; two seconds of idle
        // lower it by 2.
        int shown = seconds(screen.optionTimerText);
        idle(2000);
        assertEquals(shown - 2, seconds(screen.optionTimerText));
        LinearLayout buttons = first.findViewById(R.id.option_buttons);
        assertEquals(2, buttons.getChildCount());
        // The second of two buttons is Leave; clicking it closes the dialog and sends OPT with
        // that option.
        buttons.getChildAt(1).performClick();
        assertFalse(first.isShowing());
        TestSupport.waitFor(() -> !TestSupport.server.received("OPT").isEmpty());
        assertEquals("Leave", TestSupport.server.received("OPT").get(0).getJSONObject("data").getString("option"));

        // A second OPT builds a new dialog; left alone, it closes after its 5 seconds.
        push("OPT", "{\"msg\":\"Next deal?\",\"options\":[\"Continue\"],\"time\":5}");
        TestSupport.waitFor(() -> screen.optionDialog != first);
        assertTrue(screen.optionDialog.isShowing());
        idle(5000);
        assertFalse(screen.optionDialog.isShowing());
    }

    @Test
    public void nextRoundClosesTheResult() throws Exception {
        assertEquals("Drop", ((TextView) ((LinearLayout) screen.findViewById(R.id.result_rows))
                .getChildAt(0).findViewById(R.id.result_status)).getText().toString());
        // RTS, the next round's countdown, finishes the result screen.
        push("RTS", "{\"time\":10}");
        TestSupport.waitFor(screen::isFinishing);
    }
}

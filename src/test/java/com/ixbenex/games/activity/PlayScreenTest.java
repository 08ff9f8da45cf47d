/*
 * Drives the table screen, PlayScreen, with events pushed from the local server, on Robolectric's
 * paused main looper, where timers advance only when idle moves the clock. openTable opens the
 * cash-game lobby and picks table tb1 through the config listener. It waits for the lobby's
 * handler to queue message 1013 and start PlayScreen, then builds PlayScreen from that intent.
 * joinTable also runs the 500 ms in which the lobby forwards its delayed events. Static handlers
 * and AppUtils flags are shared between lobby and table, and tests read them to see what the lobby
 * will show when it resumes.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    /**
     * Kept so tests can resume the lobby later and see the dialogs it shows on return.
     */
    private ActivityController<Activity_CashGame> lobby;
    /**
     * Kept so a test can open a second PlayScreen for the same table.
     */
    private Intent tableIntent;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // A static field keeps the previous test's value, so each test clears it before opening a
        // table.
        PlayScreen.playScreenHandler = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Wraps the body in a "data" object: push("RST", "{\"si\":1}") sends RST with
     * {"data":{"si":1}}.
     */
    static void push(String en, String data) throws Exception {
        TestSupport.server.push(en, new JSONObject().put("data", new JSONObject(data)));
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs everything that falls due, which is
        // how countdowns and delayed handler messages fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits, without running them, until the handler holds a message; earlier lines are queued too.
     */
    static void awaitQueued(android.os.Handler handler, int what) throws InterruptedException {
        // Polls every 10 ms for at most 1000 tries, about 10 seconds, because server events arrive
        // on another thread; the assert fails the test if the message never comes.
        for (int i = 0; i < 1000 && !handler.hasMessages(what); i++) {
            Thread.sleep(10);
        }
        assertTrue(handler.hasMessages(what));
    }

    private static String name(LinearLayout seat) {
        return ((TextView) seat.findViewById(R.id.seat_name)).getText().toString();
    }

    /**
     * Joins table tb1 from the lobby and opens the PlayScreen it starts; JTB, SJT and RTS all reach
     * the lobby first, which forwards the last two 500 ms later.
     */
    private PlayScreen openTable() throws Exception {
        // The lobby reads its IntentData extra on creation; this one has game type Points Rummy
        // and an empty list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_CashGame.class)
                .putExtra("IntentData", "{\"en\":\"GPCL\",\"data\":{\"gt\":\"Points Rummy\",\"lists\":[]}}");
        lobby = Robolectric.buildActivity(Activity_CashGame.class, intent).setup();
        TestSupport.connect();
        // Chooses table tb1 in category cat1 through the listener the lobby registered in config.
        AppUtils.getInstance().config.listener.onResult("tb1", "cat1");
        // Message 1013 being queued shows the join reply reached the lobby, before the test looks
        // for the started table.
        awaitQueued(Activity_CashGame.gameHandler, 1013);
        TestSupport.waitFor(() -> shadowOf(lobby.get()).peekNextStartedActivity() != null);
        tableIntent = shadowOf(lobby.get()).getNextStartedActivity();
        // Pausing the lobby leaves it behind the table, so a later resume shows the dialogs it
        // queued meanwhile.
        lobby.pause();
        return Robolectric.buildActivity(PlayScreen.class, tableIntent).setup().get();
    }

    private PlayScreen joinTable() throws Exception {
        PlayScreen table = openTable();
        // Lets the lobby forward SJT and RTS, so the second seat and the round countdown are set.
        idle(500);
        return table;
    }

    @Test
    public void joiningOpensTheTableWithItsSeatsAndTheForwardedEvents() throws Exception {
        PlayScreen table = openTable();
        // The table is opened with the join reply, JTB, as its IntentData.
        assertEquals("JTB", new JSONObject(tableIntent.getStringExtra("IntentData")).getString("en"));
        assertEquals("You", name(table.player1Layout));
        assertEquals(0, table.player1SeatIndex);
        assertEquals("H-7", table.hukumCard);
        assertEquals(1, table.currentDeal);
        assertTrue(PlayScreen.currentGameId.startsWith("gtb1-"));
        // Before SJT is forwarded, the second seat has no index: -1.
        assertEquals(-1, table.player2SeatIndex);

        // After 500 ms the forwarded SJT seats Guest1 at index 1 and RTS starts the 10-second
        // countdown; the third seat stays hidden.
        idle(500);
        assertEquals(1, table.player2SeatIndex);
        assertEquals("Guest1", name(table.player2Layout));
        assertEquals(View.VISIBLE, table.player2Layout.getVisibility());
        assertEquals(View.INVISIBLE, table.player3Layout.getVisibility());
        assertEquals("Round starts in 10 seconds", table.statusMessageText.getText().toString());
        // Three seconds of idle take the countdown from 10 to 7.
        idle(3000);
        assertEquals("Round starts in 7 seconds", table.statusMessageText.getText().toString());
        push("CD", "{\"cards\":[\"S-K\"]}");
        // Dealt cards hide the status message.
        TestSupport.waitFor(() -> table.statusMessageText.getVisibility() == View.GONE);
    }

    @Test
    public void dealtCardsShowAndOnlyTheUsersResetClearsThem() throws Exception {
        PlayScreen table = joinTable();
        push("CD", "{\"cards\":[\"S-K\",\"H-7\",\"S-10\",\"S-A\"]}");
        TestSupport.waitFor(() -> table.userCards.size() == 4);
        assertEquals(4, table.cardsContainer.getChildCount());
        assertEquals(View.VISIBLE, table.player2CardView.getVisibility());
        assertEquals(Arrays.asList("S-K", "H-7", "S-10", "S-A"), table.userCards);
        assertEquals(View.VISIBLE, table.findViewById(R.id.play_card_options).getVisibility());

        // Seat 1 is not the user's, so its reset keeps the user's four cards even through the new
        // round countdown.
        push("RST", "{\"si\":1}");
        push("RTS", "{\"time\":5}");
        TestSupport.waitFor(() -> table.statusMessageText.getText().toString().contains("5"));
        assertEquals(4, table.userCards.size());

        // Seat 0 is the user's seat; its reset clears the cards, the container, the first card
        // image and the play options.
        push("RST", "{\"si\":0}");
        TestSupport.waitFor(() -> table.userCards.isEmpty());
        assertEquals(0, table.cardsContainer.getChildCount());
        assertEquals(View.INVISIBLE, table.cardImages.get(0).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.play_card_options).getVisibility());
    }

    @Test
    public void turnTimerRunsAndStopsAtItsEnd() throws Exception {
        PlayScreen table = joinTable();
        push("UTS", "{\"si\":1,\"time\":10}");
        TestSupport.waitFor(() -> table.player2TurnView.getVisibility() == View.VISIBLE);
        // Drawable levels run from 0 to 10000, so 5 of 10 seconds gives about 5000; the 4500 to
        // 5500 window allows for tick timing.
        idle(5000);
        int level = table.player2TurnView.getDrawable().getLevel();
        assertTrue("level " + level, level > 4500 && level < 5500);

        // The user's turn moves the indicator from seat 1 to seat 0.
        push("UTS", "{\"si\":0,\"time\":10}");
        TestSupport.waitFor(() -> table.player1TurnView.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, table.player2TurnView.getVisibility());
        // At 9 of 10 seconds the indicator is still shown; by 10.5 seconds it is hidden and its
        // level is back to 0.
        idle(9000);
        assertEquals(View.VISIBLE, table.player1TurnView.getVisibility());
        idle(1500);
        assertEquals(View.INVISIBLE, table.player1TurnView.getVisibility());
        assertEquals(0, table.player1TurnView.getDrawable().getLevel());
    }

    @Test
    public void showingCardAndGroupTimersShowAndHide() throws Exception {
        PlayScreen table = joinTable();
        push("SCV", "{\"un\":\"Guest1\",\"time\":5}");
        push("GCD", "{\"time\":5}");
        TestSupport.waitFor(() -> table.groupCardTimerView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, table.showingCardText.getVisibility());
        assertEquals("Guest1 is Showing card & Validating it's cards.", table.showingCardText.getText().toString());
        assertTrue(table.groupCardTimerText.getText().toString().startsWith("Please Group your card within "));

        // Both 5-second timers end, hiding the showing text and the group timer.
        idle(5000);
        assertEquals(View.GONE, table.showingCardText.getVisibility());
        assertEquals(View.GONE, table.groupCardTimerView.getVisibility());
    }

    @Test
    public void wrongShowMarksTheRightSeat() throws Exception {
        PlayScreen table = joinTable();
        // Only seat 1 gets the WRONG SHOW text and the dropped background; the other seats' status
        // stays hidden.
        push("WS", "{\"si\":1}");
        TestSupport.waitFor(() -> table.player2StatusText.getVisibility() == View.VISIBLE);
        assertEquals("WRONG SHOW", table.player2StatusText.getText().toString());
        assertEquals(R.drawable.player_dropped_bg, shadowOf(table.player2Layout.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, table.player1StatusText.getVisibility());
        assertEquals(View.GONE, table.player3StatusText.getVisibility());
    }

    @Test
    public void resultOpensResultScreenAfterTheDelayWithTheTableReset() throws Exception {
        PlayScreen table = joinTable();
        push("CD", "{\"cards\":[\"S-K\",\"H-7\"]}");
        // The result has a 3-second delay, one player who left and game id g7.
        push("WIN", "{\"result\":[{\"un\":\"You\",\"result\":\"Won\",\"points\":0},"
                + "{\"un\":\"Guest1\",\"result\":\"Lost\",\"points\":40}],\"left\":[{\"si\":2,\"un\":\"Guest2\"}],"
                + "\"activeCount\":2,\"gameId\":\"g7\",\"time\":3}");
        TestSupport.waitFor(() -> table.resultTimer != null);
        // At 2.5 seconds no result screen has started and the cards are still there.
        idle(2500);
        assertNull(shadowOf(table).getNextStartedActivity());
        assertEquals(2, table.userCards.size());

        // At 3 seconds the result screen starts and the table is reset: timer cleared, status
        // hidden, cards gone, seats kept.
        idle(500);
        Intent result = shadowOf(table).getNextStartedActivity();
        assertEquals(ResultScreen.class.getName(), result.getComponent().getClassName());
        assertEquals("g7", result.getStringExtra("setGameId"));
        assertEquals("H-7", result.getStringExtra("hukumcard"));
        assertEquals(2, result.getIntExtra("activeCount", 0));
        assertEquals(0, result.getIntExtra("UserSeatIndex", -1));
        assertNull(table.resultTimer);
        assertEquals(View.GONE, table.statusMessageText.getVisibility());
        assertTrue(table.userCards.isEmpty());
        assertEquals("Guest1", name(table.player2Layout));

        // The result screen built from that intent shows one row per result and the player who
        // left.
        ResultScreen screen = Robolectric.buildActivity(ResultScreen.class, result).setup().get();
        LinearLayout rows = screen.findViewById(R.id.result_rows);
        assertEquals(2, rows.getChildCount());
        assertEquals("Lost", ((TextView) rows.getChildAt(1).findViewById(R.id.result_status)).getText().toString());
        assertEquals("Left the table: Guest2", ((TextView) screen.findViewById(R.id.result_left)).getText().toString());

        // A new round countdown finishes the result screen and shows its 2-second count on the
        // table, which hides once it ends.
        push("RTS", "{\"time\":2}");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Round starts in 2 seconds", table.statusMessageText.getText().toString());
        assertEquals(View.VISIBLE, table.statusMessageText.getVisibility());
        idle(2000);
        assertEquals(View.GONE, table.statusMessageText.getVisibility());
    }

    @Test
    public void timeoutClosesTheTableAndBringsTheLobbysMessage() throws Exception {
        PlayScreen table = joinTable();
        // The timeout with count 3 closes the table; on resume the lobby shows a dialog naming the
        // count.
        push("UTO", "{\"count\":3}");
        TestSupport.waitFor(table::isFinishing);
        lobby.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString().contains("3 time"));

        // A count of 1 sets timeoutOnce and leaves timeoutThreeTimes false.
        PlayScreen again = Robolectric.buildActivity(PlayScreen.class, tableIntent).setup().get();
        push("UTO", "{\"count\":1}");
        TestSupport.waitFor(again::isFinishing);
        assertTrue(AppUtils.getInstance().timeoutOnce);
        assertFalse(AppUtils.getInstance().timeoutThreeTimes);
    }

    @Test
    public void gameResultWaitsForTheLobbyAndExitLeavesTheTable() throws Exception {
        PlayScreen table = joinTable();
        // GRES only sets shared flags; the lobby shows the message later.
        push("GRES", "{\"winLoss\":true,\"msg\":\"You won 40\"}");
        TestSupport.waitFor(() -> AppUtils.getInstance().showResultPopup);
        assertTrue(AppUtils.getInstance().winPopupPending);

        // Exit finishes the table and sends LT to the server.
        table.findViewById(R.id.play_exit).performClick();
        assertTrue(table.isFinishing());
        TestSupport.waitFor(() -> !TestSupport.server.received("LT").isEmpty());
        // On resume the lobby shows the GRES message and clears showResultPopup.
        lobby.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You won 40", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertFalse(AppUtils.getInstance().showResultPopup);
    }
}

package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbenex.games.CallBreakDataBinderMapper;
import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.databinding.GameTableBinding;
import com.ixbenex.games.server.GameServer;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallBreakTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.connect();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * A new Recorder replaces the binder's handler on every call, so only answers arriving after
     * this send are seen; waitFor runs the main looper that delivers them, and the newest matching
     * message's obj is returned as text.
     */
    private static String ask(String en, JSONObject data, int what) {
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        ActivityBinder.setHandler(recorder);
        ApiClient.send(data, en);
        TestSupport.waitFor(() -> recorder.last(what) != null);
        return recorder.last(what).obj.toString();
    }

    /**
     * The call break list as the dashboard opens it with the GPCL answer.
     */
    private static Activity_CallBreakList openList() throws Exception {
        String tables = ask("GPCL", new JSONObject().put("gt", "CallBreak"), 127);
        Intent intent = new Intent().putExtra("IntentData", tables);
        return Robolectric.buildActivity(Activity_CallBreakList.class, intent).setup().get();
    }

    /**
     * Idles first so the RecyclerView has laid out; findViewHolderForAdapterPosition returns null
     * for a row that is not laid out, which would end in a NullPointerException here.
     */
    private static View row(Activity_CallBreakList list, int position) {
        RecyclerView rows = list.findViewById(R.id.table_list);
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * peekNextStartedActivity waits without consuming, and getNextStartedActivity then removes the
     * intent, so the next call waits for a later start.
     */
    private static Intent nextStarted(android.app.Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Joins table tb51 directly, without the list or a sign-in.
     */
    private static CallBreak_PlayingScreen joinTable() throws Exception {
        String joined = ask("JTB", new JSONObject().put("tbId", "tb51"), 1006);
        Intent intent = new Intent().putExtra("IntentData", joined);
        return Robolectric.buildActivity(CallBreak_PlayingScreen.class, intent).setup().get();
    }

    /**
     * Builds one userInfo entry whose rounds array holds the given round points and whose wChips
     * is always "25"; player("ravi7", "winner", 7.2, 3.1, 4.1) gets rounds [3.1, 4.1].
     */
    private static JSONObject player(String un, String type, double total, double... rounds) throws Exception {
        return new JSONObject().put("un", un).put("wChips", "25").put("totalPoint", total)
                .put("type", type).put("rounds", new JSONArray(rounds));
    }

    private static JSONObject roundResult(JSONObject... players) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("userInfo", new JSONArray(players)));
    }

    @Test
    public void listJoinsATableIntoThePlayingScreen() throws Exception {
        GameServer.User user = TestSupport.server.addUser("+91-9000000001", "Ravi");
        user.un = "ravi7";
        // Signing in first makes the player's seat label read ravi7; with a balance of 1000 the
        // play click sends JTB, whereas at 50 in the next test it sends LBC.
        ask("SP", new JSONObject().put("token", user.token), 1003);
        AppUtils.getInstance().walletBalance = 1000;
        Activity_CallBreakList list = openList();

        assertEquals(2, ((RecyclerView) list.findViewById(R.id.table_list)).getAdapter().getItemCount());
        assertEquals("Call Break", ((TextView) row(list, 0).findViewById(R.id.table_info)).getText().toString());
        row(list, 0).findViewById(R.id.table_play).performClick();
        Intent joined = nextStarted(list);

        // The join request carries the clicked row's catId, cat51.
        assertEquals("cat51", TestSupport.server.received("JTB").get(0).getJSONObject("data").getString("catId"));
        assertEquals(CallBreak_PlayingScreen.class.getName(), joined.getComponent().getClassName());
        CallBreak_PlayingScreen table = Robolectric.buildActivity(CallBreak_PlayingScreen.class, joined).setup().get();
        assertTrue(table.binding instanceof GameTableBinding);
        assertEquals("Table tb51", table.binding.textAuxFirst.getText().toString());
        assertEquals("10", table.binding.textPrimary.getText().toString());
        assertEquals("ravi7", table.binding.labelFifth.getText().toString());
        // Each check advances the looper by 500 ms, so scheduled work runs until the next seat is
        // filled with Guest1.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return "Guest1".equals(table.binding.labelEighth.getText().toString());
        });
        assertEquals("1,000", table.binding.valueSecond.getText().toString());
        TestSupport.waitFor(() -> table.binding.linearContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, table.binding.titleText.getVisibility());
        // Reads the countdown and then advances 1 s of looper time, expecting it to drop by one;
        // 10 more seconds take it to 0 and hide its container.
        int left = Integer.parseInt(table.binding.textAuxFourth.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(String.valueOf(left - 1), table.binding.textAuxFourth.getText().toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("0", table.binding.textAuxFourth.getText().toString());
        assertEquals(View.GONE, table.binding.linearContainer.getVisibility());

        // Leaving sends LT and finishes the table.
        table.binding.arrowFirst.performClick();
        TestSupport.waitFor(() -> !TestSupport.server.received("LT").isEmpty());
        assertTrue(table.isFinishing());
    }

    @Test
    public void lowBalanceShowsTheServersMessage() throws Exception {
        AppUtils.getInstance().walletBalance = 50;
        Activity_CallBreakList list = openList();

        row(list, 0).findViewById(R.id.table_play).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("cat51", TestSupport.server.received("LBC").get(0).getJSONObject("data").getString("catId"));
        // The low-balance path sends LBC and never JTB, and the dialog shows the message from the
        // server's answer.
        assertTrue(TestSupport.server.received("JTB").isEmpty());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals("You don't have enough balance to join this table.", message.getText().toString());
    }

    @Test
    public void listTakesOnlyCallBreakTables() throws Exception {
        Activity_CallBreakList list = openList();
        RecyclerView rows = list.findViewById(R.id.table_list);
        JSONArray one = new JSONArray().put(new JSONObject().put("tbId", "tb9"));

        // The "Points Rummy" update comes first and leaves the original two rows; the "callbreak"
        // update then replaces them with the single pushed table, so the count goes from 2 to 1.
        for (String gt : new String[]{"Points Rummy", "callbreak"}) {
            String line = new JSONObject().put("data", new JSONObject().put("gt", gt)
                    .put("update", true).put("lists", one)).toString();
            // dispatchMessage calls the handler on this thread, so the count can be checked
            // without idling.
            Activity_CallBreakList.listHandler.dispatchMessage(
                    Message.obtain(Activity_CallBreakList.listHandler, 127, line));
            assertEquals(gt.equals("callbreak") ? 1 : 2, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void roundResultOpensTheResultScreen() throws Exception {
        CallBreak_PlayingScreen table = joinTable();

        // Three players: with this data the result screen is expected to show resultRow2 and hide
        // resultRow3 and user4Name, and Guest2's total of 1.456 is expected as "1.46".
        TestSupport.server.push("CBR", roundResult(player("ravi7", "winner", 7.2, 3.1, 4.1),
                player("Guest1", "loser", -2, -1, -1), player("Guest2", "", 1.456, 1, 0.456)));
        Intent intent = nextStarted(table);

        assertEquals(CallBreak_ResultScreen.class.getName(), intent.getComponent().getClassName());
        CallBreak_ResultScreen result = Robolectric.buildActivity(CallBreak_ResultScreen.class, intent).setup().get();
        assertEquals("ravi7", result.binding.user1Name.getText().toString());
        assertEquals("25", result.binding.user1Chips.getText().toString());
        assertEquals("1.46", result.binding.user3Point.getText().toString());
        assertEquals(View.VISIBLE, result.binding.user1WinnerTag.getVisibility());
        assertEquals(View.VISIBLE, result.binding.user1Crown.getVisibility());
        assertEquals(View.GONE, result.binding.user2WinnerTag.getVisibility());
        assertEquals(View.VISIBLE, result.binding.resultRow2.getVisibility());
        assertEquals(View.GONE, result.binding.resultRow3.getVisibility());
        assertEquals(View.GONE, result.binding.user4Name.getVisibility());
    }

    @Test
    public void roundStartCountsDownAndClosesTheResultScreen() throws Exception {
        // The result screen is built directly with the extra "IntentDATA", spelled with that
        // capitalisation, and a one-player result, without joining a table.
        Intent intent = new Intent().putExtra("IntentDATA", roundResult(player("ravi7", "winner", 7, 7)).toString());
        CallBreak_ResultScreen result = Robolectric.buildActivity(CallBreak_ResultScreen.class, intent).setup().get();

        // RTS with time 3 starts a countdown: after 1 s it reads 2 and the screen is still open,
        // and after 2 more seconds the screen finishes.
        TestSupport.server.push("RTS", new JSONObject().put("data", new JSONObject().put("time", 3)));
        TestSupport.waitFor(() -> result.binding.notificationTimerLayout.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2", result.binding.timerText2.getText().toString());
        assertFalse(result.isFinishing());

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(result.isFinishing());
    }

    @Test
    public void scoreBoardShowsTheRoundsAndBackClosesIt() throws Exception {
        CallBreak_PlayingScreen table = joinTable();
        // Guest1's type "Winner" gives user2Crown, while ravi7's empty type gives none; with only
        // two rounds, round 3 is empty, and with two players the third name is INVISIBLE.
        TestSupport.server.push("CBR", roundResult(player("ravi7", "", -3, 2.1, -5.1),
                player("Guest1", "Winner", 6, 3, 3)));
        // Consumes the result screen's start, so the next nextStarted returns the score board's
        // intent.
        nextStarted(table);

        table.binding.imageFirst.performClick();
        Intent intent = nextStarted(table);
        assertEquals(Activity_CallBreakScoreBoard.class.getName(), intent.getComponent().getClassName());
        Activity_CallBreakScoreBoard board = Robolectric.buildActivity(Activity_CallBreakScoreBoard.class, intent).setup().get();
        assertEquals("Guest1", board.binding.user2Name.getText().toString());
        assertEquals("-5.1", board.binding.user1Round2Score.getText().toString());
        assertEquals("", board.binding.user1Round3Score.getText().toString());
        assertEquals("-3", board.binding.user1Total.getText().toString());
        assertEquals(View.GONE, board.binding.user1Crown.getVisibility());
        assertEquals(View.VISIBLE, board.binding.user2Crown.getVisibility());
        assertEquals(View.GONE, board.binding.user3WinnerTag.getVisibility());
        assertEquals(View.INVISIBLE, board.binding.user3Name.getVisibility());

        board.binding.backButton.performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void mapperRefusesAWrongRootTag() {
        // Inflated without a parent, so the root keeps the layout's own tag until the test
        // replaces it.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity__call_break_score_board, null);
        CallBreakDataBinderMapper mapper = new CallBreakDataBinderMapper();

        // A tag naming another layout makes getDataBinder throw IllegalArgumentException, and no
        // tag at all gives a RuntimeException.
        root.setTag("layout/activity_call_break__result_screen_0");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, root, R.layout.activity__call_break_score_board));
        root.setTag(null);
        assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, root, R.layout.activity__call_break_score_board));
    }
}

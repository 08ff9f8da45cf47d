/*
 * Robolectric tests of the cash-game lobby, run against the local test server that TestSupport
 * starts. Each test begins from setUp, which sends a Points Rummy GPCL request and opens
 * Activity_CashGame with the answer, as the dashboard would. The helpers force the table list to
 * lay out so its rows exist, read text from those rows, and fetch the latest GPCL request the
 * server received. choose ties one click to both a new request and a redrawn list. The other tests
 * drive the lobby through server pushes and through static fields on AppUtils and
 * PreferenceManager.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.dialog.CommonDialog;
import com.ixbenex.games.dialog.ConsDialog;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

import org.json.JSONArray;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashGameTest {

    /**
     * The controller is kept so that a test can pause and resume this same activity; lobby is the
     * instance the controller built.
     */
    private ActivityController<Activity_CashGame> controller;
    private Activity_CashGame lobby;

    /** Opens the lobby with the server's Points Rummy list, as the dashboard does. */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The recorder must be the ActivityBinder handler before connecting, so that the GPCL
        // answer is captured under code 127 for the wait below.
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        ActivityBinder.setHandler(recorder);
        TestSupport.connect();
        ApiClient.send(new JSONObject().put("gt", "Points Rummy"), "GPCL");
        TestSupport.waitFor(() -> recorder.last(127) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_CashGame.class)
                .putExtra("IntentData", recorder.last(127).obj.toString());
        controller = Robolectric.buildActivity(Activity_CashGame.class, intent).setup();
        lobby = controller.get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so the list gets an
     * exact 1000 by 2000 layout first. index counts laid-out children; when it passes the last
     * one, getChildAt returns null and any caller that reads a view from the row throws.
     */
    private View row(int index) {
        RecyclerView list = lobby.tableList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    private String text(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    /**
     * Returns the "data" object of the newest GPCL message the server received. It throws if no
     * GPCL message has arrived.
     */
    private JSONObject lastRequest() throws Exception {
        List<JSONObject> requests = TestSupport.server.received("GPCL");
        return requests.get(requests.size() - 1).getJSONObject("data");
    }

    /** Clicks a tab or choice and waits until the list shows the answer's first game type. */
    private JSONObject choose(View choice, String gameType) throws Exception {
        // The request count is taken before the click, so the wait needs a new request and not
        // just the one from setUp. The first-row check then shows that the list was redrawn from
        // that request's answer.
        int sent = TestSupport.server.received("GPCL").size();
        choice.performClick();
        TestSupport.waitFor(() -> TestSupport.server.received("GPCL").size() > sent
                && gameType.equals(text(0, R.id.table_info)));
        return lastRequest();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsAndChoicesRequestAndShowTheirList() throws Exception {
        // The Points Rummy answer from the server has four tables. Its first row shows value 0.5,
        // info 40 and 0 of 6 seats, and the Points tab labels the column "Min. Entry".
        assertEquals(4, lobby.tableList.getAdapter().getItemCount());
        assertEquals("0.5", text(0, R.id.table_value));
        assertEquals("40", text(0, R.id.table_info));
        assertEquals("0/6", text(0, R.id.table_seats));
        assertEquals("Min. Entry", lobby.gameTypeLabel.getText().toString());

        // The Pool tab sends subType "201 Pool" by default and relabels the column "Game Type".
        // Clicking pool101Label then sends "101 Pool".
        JSONObject pool = choose(lobby.poolRummyTab, "201 Pool");
        assertEquals("Pool Rummy", pool.getString("gt"));
        assertEquals("201 Pool", pool.getString("subType"));
        assertEquals("Game Type", lobby.gameTypeLabel.getText().toString());
        assertEquals("101 Pool", choose(lobby.pool101Label, "101 Pool").getString("subType"));

        // The Deal tab sends "Bo2" and its first row reads "Best of 2"; player6Label switches the
        // request to "Bo3".
        JSONObject deal = choose(lobby.dealRummyTab, "Best of 2");
        assertEquals("Deal Rummy", deal.getString("gt"));
        assertEquals("Bo2", deal.getString("subType"));
        assertEquals("Bo3", choose(lobby.player6Label, "Best of 3").getString("subType"));

        JSONObject points = choose(lobby.pointRummyTab, "40");
        assertEquals("Points Rummy", points.getString("gt"));
        // Going back to Points sends gt alone, without a subType key.
        assertFalse(points.has("subType"));
    }

    @Test
    public void pushedUpdateReplacesOnlyTheOpenTabsList() throws Exception {
        // A single table with 3 of 6 seats taken, so a list that took this update is easy to
        // recognise by its count of 1.
        JSONArray one = new JSONArray().put(new JSONObject().put("tbId", "tb9").put("catId", "cat9")
                .put("bv", 2).put("entry", 160).put("seats", 6).put("players", 3));
        // This update is for Pool Rummy while the Points tab is open. The ERR push that follows
        // serves as a marker: once its notification is visible, the earlier GPCL has been handled,
        // and the list must still hold 4 rows.
        TestSupport.server.push("GPCL", new JSONObject().put("data", new JSONObject()
                .put("gt", "Pool Rummy").put("subType", "201 Pool").put("update", true).put("lists", one)));
        TestSupport.server.push("ERR", new JSONObject().put("errorCode", "1005").put("msg", "after the update"));
        TestSupport.waitFor(() -> lobby.notificationText.getVisibility() == View.VISIBLE);
        assertEquals(4, lobby.tableList.getAdapter().getItemCount());

        // An update whose gt matches the open tab replaces the list, leaving the one pushed table.
        TestSupport.server.push("GPCL", new JSONObject().put("data", new JSONObject()
                .put("gt", "Points Rummy").put("update", true).put("lists", one)));
        TestSupport.waitFor(() -> lobby.tableList.getAdapter().getItemCount() == 1);
        assertEquals("3/6", text(0, R.id.table_seats));
    }

    @Test
    public void playOpensTheTableWhenTheWalletCoversTheEntryElseTheLowBalancePopup() throws Exception {
        // The wallet is set to 100 and tableJoined cleared, so that the first click can only
        // succeed by opening PlayScreen for tb1 and setting tableJoined.
        AppUtils.getInstance().walletBalance = 100;
        PreferenceManager.tableJoined = false;
        row(0).findViewById(R.id.table_play).performClick();
        TestSupport.waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        Intent table = shadowOf(lobby).getNextStartedActivity();
        assertEquals(PlayScreen.class.getName(), table.getComponent().getClassName());
        assertEquals("tb1", new JSONObject(table.getStringExtra("IntentData")).getJSONObject("data").getString("tbId"));
        assertTrue(PreferenceManager.tableJoined);

        // Row 3's entry is not covered by the wallet. Clicking it shows the low-balance
        // CommonDialog and sends LBC for cat4. The JTB count stays at 1, the join from row 0.
        row(3).findViewById(R.id.table_play).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("You don't have enough balance to join this table.", dialogText(popup, R.id.tvMessage));
        assertEquals("cat4", TestSupport.server.received("LBC").get(0).getJSONObject("data").getString("catId"));
        assertEquals(1, TestSupport.server.received("JTB").size());
    }

    @Test
    public void resultPopupAndTimeoutMessagesShowOnResume() {
        AppUtils app = AppUtils.getInstance();
        // onResume reads these flags, so pause then resume makes the lobby show both popups
        // without reopening it.
        app.showResultPopup = true;
        app.resultMessage = "You won 50 chips";
        app.timeoutThreeTimes = true;
        controller.pause().resume();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The result popup is second to last because the timeout ConsDialog is shown after it.
        Dialog result = shown.get(shown.size() - 2);
        assertTrue(result instanceof CommonDialog);
        assertEquals("You won 50 chips", dialogText(result, R.id.tvMessage));
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(timeout instanceof ConsDialog);
        assertEquals("Time Out", dialogText(timeout, R.id.tvTitle));
        assertTrue(dialogText(timeout, R.id.tvMessage).startsWith("You haven't taken any action 3 time"));

        // With only timeoutOnce set, the single-timeout message shows. Afterwards all three flags
        // are cleared, so a further resume would show nothing.
        app.timeoutOnce = true;
        controller.pause().resume();
        assertTrue(dialogText(ShadowDialog.getLatestDialog(), R.id.tvMessage).startsWith("You haven't taken any action,"));
        assertFalse(app.showResultPopup || app.timeoutOnce || app.timeoutThreeTimes);
    }
}

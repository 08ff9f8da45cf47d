/*
 * Robolectric tests of the dashboard, run against the local GameServer with one registered user.
 * open signs in over SP and starts Activity_NewDashBoard with the sign-in data as its "ui" extra.
 * It then waits for the loader to hide, so the dashboard's first requests have been answered
 * before the test checks anything. next waits for the intent the dashboard starts and consumes it.
 * dialogText reads the newest dialog's text and returns an empty string when no dialog is showing,
 * so waitForDialog can poll for a title. The tests cover navigation to other screens, referral
 * sharing, how-to-play paging, rejoining a previous table, logout, server-pushed events, and the
 * stored prompt.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.server.GameServer;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;
import com.ixbenex.games.utils.AppUtils;
import com.ixbenex.games.utils.PreferenceManager;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private GameServer.User user;
    private AppUtils app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = AppUtils.getInstance();
        // The prompt starts out marked as handled and the user as out of game.
        // userUpdatesAndTheStoredPromptShowOnce depends on that starting state to see the SP
        // answer reset the prompt flag.
        AppUtils.promptHandled = true;
        PreferenceManager.inGame = false;
        user = TestSupport.server.addUser("+91-9000000001", "Asha");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Signs the user in on the connection, as the launcher's SP does. */
    private JSONObject signIn() throws Exception {
        // The recorder is installed before connecting so that the SP answer, recorded under code
        // 1003, is caught. Only its "data" object is returned.
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        ActivityBinder.setHandler(recorder);
        TestSupport.connect();
        ApiClient.send(new JSONObject().put("token", user.token), "SP");
        TestSupport.waitFor(() -> recorder.last(1003) != null);
        return new JSONObject(recorder.last(1003).obj.toString()).getJSONObject("data");
    }

    private Activity_NewDashBoard open(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), Activity_NewDashBoard.class);
        intent.putExtra("ui", signIn().toString());
        Activity_NewDashBoard dash = Robolectric.buildActivity(Activity_NewDashBoard.class, intent).setup().get();
        TestSupport.waitFor(() -> !app.config.isLoaderVisible());
        return dash;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls yield successive
     * launches rather than the same one.
     */
    private static Intent next(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog still counts as the latest, so isShowing is checked. A missing dialog
        // or view gives an empty string instead of an exception, which keeps polling going until
        // the expected title appears.
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static void waitForDialog(String title) {
        TestSupport.waitFor(() -> title.equals(dialogText(R.id.tvTitle)));
    }

    private static String gt(Intent intent) throws Exception {
        return new JSONObject(intent.getStringExtra("IntentData")).getJSONObject("data").getString("gt");
    }

    @Test
    public void opensLobbyCallBreakProfileAndReferralFromTheAnswers() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        assertEquals("Asha", ((TextView) dash.findViewById(R.id.txt_user_name)).getText().toString());
        // A wallet of 1000 is shown with a grouping separator, as "1,000".
        assertEquals("1,000", ((TextView) dash.findViewById(R.id.txt_wallet)).getText().toString());
        TestSupport.waitFor(() -> "1".contentEquals(dash.onlinePlayerText.getText()));
        // Opening the dashboard sends exactly one DBL request.
        assertEquals(1, TestSupport.server.received("DBL").size());

        dash.findViewById(R.id.btn_cash_game).performClick();
        Intent lobby = next(dash);
        assertEquals(Activity_CashGame.class.getName(), lobby.getComponent().getClassName());
        assertEquals("Points Rummy", gt(lobby));

        dash.findViewById(R.id.btn_call_break).performClick();
        Intent callBreak = next(dash);
        assertEquals(Activity_CallBreakList.class.getName(), callBreak.getComponent().getClassName());
        assertEquals("CallBreak", gt(callBreak));

        dash.findViewById(R.id.btn_profile).performClick();
        Intent profile = next(dash);
        assertEquals(Activity_UserProfile.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the sign-in data under "ui", holding the user's
        // mobileNumber, plus a FromDashboard flag set to true.
        assertEquals(user.mobileNumber, new JSONObject(profile.getStringExtra("ui")).getJSONObject("data").getString("mobileNumber"));
        assertTrue(profile.getBooleanExtra("FromDashboard", false));

        dash.findViewById(R.id.btn_refer_earn).performClick();
        Intent referral = next(dash);
        assertEquals(ActivityReferral.class.getName(), referral.getComponent().getClassName());
        assertEquals(user.referralCode, new JSONObject(referral.getStringExtra("IntentData")).getJSONObject("data").getString("code"));
    }

    @Test
    public void referralCopiesAndSharesTheCode() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        dash.findViewById(R.id.btn_refer_earn).performClick();
        ActivityReferral referral = Robolectric.buildActivity(ActivityReferral.class, next(dash)).setup().get();
        // A new user's referral amount shows as 0 after the currency sign.
        assertEquals("\u20b90", referral.txtAmount.getText().toString());

        referral.txtCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the referral code as the first clip item and shows the "copied to
        // clipboard" toast.
        assertEquals(user.referralCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied to clipboard", ShadowToast.getTextOfLatestToast());

        referral.shareIcon.performClick();
        Intent share = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my unique code " + user.referralCode));
    }

    @Test
    public void howToPlayDotsFollowThePage() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        dash.findViewById(R.id.btn_how_to_play).performClick();
        Activity_HowToPlay howToPlay = Robolectric.buildActivity(Activity_HowToPlay.class, next(dash)).setup().get();
        // Drawables loaded from the same resource share one ConstantState, so comparing by
        // identity tells the active dot from the others.
        Object active = ContextCompat.getDrawable(howToPlay.getApplicationContext(), R.drawable.active_dot).getConstantState();
        LinearLayout dots = howToPlay.sliderDots;
        assertEquals(4, dots.getChildCount());
        howToPlay.viewPager.setCurrentItem(2);
        // After moving to page 2, the dot at index 2 is the only one of the four that uses the
        // active drawable.
        for (int i = 0; i < 4; i++) {
            Object state = ((ImageView) dots.getChildAt(i)).getDrawable().getConstantState();
            assertEquals(i == 2, state == active);
        }
    }

    @Test
    public void previousTableIsOfferedAndRejoined() throws Exception {
        // The previous table is set on the server user and also placed in a ready-made SP answer.
        // With hasData and PassDataToDashboard set, the dashboard reads that answer from the
        // "data" extra instead of waiting for one.
        user.previousTable = new JSONObject().put("tbId", "tb2").put("catId", "cat2").put("gt", "Points Rummy");
        JSONObject spAnswer = new JSONObject().put("en", "SP").put("flag", true)
                .put("data", new JSONObject().put("previousTable", user.previousTable)
                        .put("promp", new JSONObject().put("title", "Welcome").put("msg", "A bonus awaits")));
        Intent intent = new Intent().putExtra("hasData", true).putExtra("PassDataToDashboard", true)
                .putExtra("data", spAnswer.toString());
        Activity_NewDashBoard dash = open(intent);
        // The Welcome prompt comes first. After it is closed, an RMSG dialog may appear while the
        // previous-table dialog stays open. A DPT push is what closes that dialog.
        waitForDialog("Welcome");
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.server.push("RMSG", new JSONObject().put("data", new JSONObject().put("title", "Bonus").put("msg", "Chips added")));
        waitForDialog("Bonus");
        assertTrue(dash.previousTableDialog.isShowing());
        TestSupport.server.push("DPT", new JSONObject());
        TestSupport.waitFor(() -> !dash.previousTableDialog.isShowing());

        // Calling checkPreviousTable offers the table again. Confirming it sends JTB for tb2,
        // opens PlayScreen and sets inGame.
        dash.checkPreviousTable();
        waitForDialog("Previous Table");
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Intent table = next(dash);
        assertEquals(PlayScreen.class.getName(), table.getComponent().getClassName());
        assertEquals("tb2", TestSupport.server.received("JTB").get(0).getJSONObject("data").getString("tbId"));
        assertTrue(PreferenceManager.inGame);
    }

    @Test
    public void logoutSignsOutAndOpensLogin() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        // A token is stored so the test can show that logout clears it. Confirming opens login,
        // finishes the dashboard and sends exactly one LO.
        PreferenceManager.setUserToken(user.token);
        dash.findViewById(R.id.btn_logout).performClick();
        waitForDialog("Log Out");
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(Activity_userLogin.class.getName(), next(dash).getComponent().getClassName());
        TestSupport.waitFor(() -> dash.isFinishing() && TestSupport.server.received("LO").size() == 1);
        assertEquals("", PreferenceManager.getUserToken());
    }

    @Test
    public void pushedEventsRunTheirBranches() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        GameServer server = TestSupport.server;
        // An ERR push with code 1005 opens a "Suspend" dialog carrying the server's message.
        server.push("ERR", new JSONObject().put("errorCode", "1005").put("msg", "Too many tables"));
        waitForDialog("Suspend");
        assertEquals("Too many tables", dialogText(R.id.tvMessage));

        // SUSP with flag false opens the "Account Suspended" dialog.
        server.push("SUSP", new JSONObject().put("flag", false).put("errorCode", 1005));
        waitForDialog("Account Suspended");

        // MNT time 100 is shown as 00:01:40 (1 minute, 40 seconds) and stored in
        // config.maintenanceTime.
        server.push("MNT", new JSONObject().put("data", new JSONObject().put("time", 100)));
        TestSupport.waitFor(() -> dash.toastView.getVisibility() == View.VISIBLE);
        assertEquals("Maintenance will be starting in 00:01:40", dash.toastView.getText().toString());
        assertEquals(100, app.config.maintenanceTime);

        // TIF with flag false gives a "Table Info" dialog. With flag true and table data it gives
        // "User Info", whose confirm button sends JTB for tb3.
        server.push("TIF", new JSONObject().put("flag", false).put("msg", "Table is full"));
        waitForDialog("Table Info");
        server.push("TIF", new JSONObject().put("flag", true).put("msg", "Ravi invites you")
                .put("data", new JSONObject().put("tbId", "tb3").put("catId", "cat3")));
        waitForDialog("User Info");
        assertEquals("Ravi invites you", dialogText(R.id.tvMessage));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> server.received("JTB").size() == 1);
        assertEquals("tb3", server.received("JTB").get(0).getJSONObject("data").getString("tbId"));

        server.push("RMSG", new JSONObject().put("data", new JSONObject().put("title", "Bonus").put("msg", "Chips added")));
        waitForDialog("Bonus");
        assertEquals("Chips added", dialogText(R.id.tvMessage));
    }

    @Test
    public void userUpdatesAndTheStoredPromptShowOnce() throws Exception {
        Activity_NewDashBoard dash = open(new Intent());
        // UUD replaces the shown name and wallet; 2500.5 is shown as "2,500.5".
        TestSupport.server.push("UUD", new JSONObject().put("data", new JSONObject()
                .put("un", "asha7").put("name", "Asha").put("wallet", 2500.5)));
        TestSupport.waitFor(() -> app.walletBalance == 2500.5);
        assertEquals("asha7", ((TextView) dash.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("2,500.5", ((TextView) dash.findViewById(R.id.txt_wallet)).getText().toString());

        // With a prompt stored on the server user, a fresh SP answer makes the dashboard start a
        // new dashboard and clears promptHandled.
        user.prompt = new JSONObject().put("title", "Welcome").put("msg", "A bonus awaits");
        ApiClient.send(new JSONObject().put("token", user.token), "SP");
        Intent again = next(dash);
        assertFalse(AppUtils.promptHandled);
        // The second dashboard shows the Welcome prompt and sets promptHandled. After the prompt
        // is dismissed, a pause and resume must not show it again, so no dialog title remains.
        ActivityController<Activity_NewDashBoard> second = Robolectric.buildActivity(Activity_NewDashBoard.class, again).setup();
        waitForDialog("Welcome");
        assertTrue(AppUtils.promptHandled);
        ShadowDialog.getLatestDialog().dismiss();
        second.pause().resume();
        assertEquals("", dialogText(R.id.tvTitle));
    }
}

/*
 * Robolectric tests of the launch flow. Activity_MobiusLogin sends the user to login, the
 * dashboard or the Maintenance screen, depending on the stored token, the server's maintenance
 * state and network access. The tests also cover the Maintenance screen's countdown and its retry
 * button. setUp starts the server and resets the launcher's static previousTable flag so no test
 * inherits it. started advances the main looper while it waits, because delayed launches only run
 * when that clock moves.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.server.GameServer;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // previousTable is static, so it outlives each activity and is cleared before every test.
        Activity_MobiusLogin.previousTable = false;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Advances the main clock until the activity has started another, and returns that intent.
     */
    static Intent started(Activity activity) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper clock 100 ms, so work the launcher posts with a
            // delay gets run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchWithoutTokenReachesLogin() {
        Activity launcher = Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get();
        // Without a token, the launcher still fills the live user count and measures the display
        // width before it opens login. It finishes itself and sends no SP.
        TestSupport.waitFor(() -> !AppUtils.getInstance().liveUserCount.isEmpty());
        assertTrue(AppUtils.getInstance().displayWidth > 0);

        assertEquals(Activity_userLogin.class.getName(), started(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals(0, server.received("SP").size());
    }

    @Test
    public void launchWithTokenReachesDashboard() throws Exception {
        GameServer.User user = server.addUser("+91-9000000001", "Asha");
        // The previous table must reach the dashboard both inside the "data" extra and in
        // AppUtils.previousTableData.
        user.previousTable = new JSONObject().put("tbId", "tb1").put("catId", "cat1").put("gt", "Points Rummy");
        PreferenceManager.setUserToken(user.token);

        Intent intent = started(Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get());

        assertEquals(Activity_NewDashBoard.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asha", new JSONObject(intent.getStringExtra("ui")).getString("name"));
        assertTrue(intent.getBooleanExtra("PassDataToDashboard", false));
        assertTrue(intent.getBooleanExtra("hasData", false));
        assertEquals("tb1", new JSONObject(intent.getStringExtra("data")).getJSONObject("data")
                .getJSONObject("previousTable").getString("tbId"));
        assertEquals("tb1", AppUtils.getInstance().previousTableData.getString("tbId"));
    }

    @Test
    public void aPendingLaunchStillOpensTheDashboard() throws Exception {
        // A pending launch id is set before the same token flow runs, and the flow must still end
        // at the dashboard.
        AppUtils.getInstance().pendingLaunchId = 1;
        launchWithTokenReachesDashboard();
    }

    @Test
    public void unknownTokenReachesLogin() {
        // The server does not know this token. The launcher sends exactly one SP and then falls
        // back to login.
        PreferenceManager.setUserToken("expired");

        Intent intent = started(Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get());

        assertEquals(Activity_userLogin.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, server.received("SP").size());
    }

    @Test
    public void maintenanceCountsDownToLauncher() {
        // With maintenance set on the server, the launcher opens Maintenance with value 0, the
        // maintenance variant of that screen.
        server.setMaintenance(2);
        Intent intent = started(Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get());
        assertEquals(Maintenance.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("value", -1));

        Activity maintenance = Robolectric.buildActivity(Maintenance.class, intent).setup().get();
        assertEquals("Maintenance Mode", ((TextView) maintenance.findViewById(R.id.tvTitle)).getText().toString());

        // Advancing the clock runs the countdown to 00:00:00, after which the screen reopens the
        // launcher and finishes itself.
        Intent back = started(maintenance);
        assertEquals(Activity_MobiusLogin.class.getName(), back.getComponent().getClassName());
        assertEquals("00:00:00", ((TextView) maintenance.findViewById(R.id.tvTime)).getText().toString());
        assertTrue(maintenance.isFinishing());
    }

    @Test
    public void maintenanceStopsCountingOnceDestroyed() throws Exception {
        // The screen is destroyed right after setup. The first sleep lets any tick already under
        // way land before the remaining seconds are read; over the next 1.5 s the value must not
        // change.
        AppUtils.getInstance().config.maintenanceSeconds = 100;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Maintenance.class).putExtra("value", 0);
        Robolectric.buildActivity(Maintenance.class, intent).setup().pause().stop().destroy();
        Thread.sleep(100);
        long left = AppUtils.getInstance().config.maintenanceSeconds;
        Thread.sleep(1500);
        assertEquals(left, AppUtils.getInstance().config.maintenanceSeconds);
    }

    @Test
    public void noNetworkShowsRetryScreen() {
        // The current network info is saved so it can be restored later. Setting it to null makes
        // the device look offline.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);

        Activity launcher = Robolectric.buildActivity(Activity_MobiusLogin.class).setup().get();
        // Offline, the launcher starts the screen during setup, so no wait is needed. It passes
        // value 1, the "No Internet" variant, and finishes itself.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("value", -1));
        assertTrue(launcher.isFinishing());

        Activity screen = Robolectric.buildActivity(Maintenance.class, intent).setup().get();
        Button retry = screen.findViewById(R.id.button_ok);
        assertEquals("No Internet", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Try Again", retry.getText().toString());
        // While the device is still offline, retry only shows a toast. Once the saved network is
        // restored, retry reopens the launcher.
        retry.performClick();
        assertEquals("Internet Unavailable!", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(network);
        retry.performClick();
        assertEquals(Activity_MobiusLogin.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

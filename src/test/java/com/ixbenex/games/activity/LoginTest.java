/*
 * Drives the login and sign-up screens end to end under Robolectric against a local game server
 * that setUp starts and connects to before each test and tearDown stops. Each flow types into the
 * real views and waits with TestSupport.waitFor, because replies arrive asynchronously. It then
 * clicks a button, takes the intent the activity started and opens the next screen from it.
 * verifyOtp types the code the server issued for a number, so the OTP screen can be passed without
 * an SMS. Assertions check the screen reached, the user JSON in the "ui" extra, and the token and
 * id saved in PreferenceManager.
 */
package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Registered through server.addUser by the login and referral tests, and read by the OTP
     * screen from PreferenceManager in wrongNumberAndWrongOtpShowTheirMessages.
     */
    private static final String NUMBER = "+91-9000000001";
    /**
     * Returned by TestSupport.startServer; tests read issued OTPs, users and received events from
     * it.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // A static field keeps its value between tests in the same JVM, so it is reset to false
        // here before every test.
        Activity_MobiusLogin.previousTable = false;
        // Runs after startServer so there is a server to connect to when the screens send
        // requests.
        TestSupport.connect();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at this step if the intent targets another class, so a flow that went to the wrong
        // screen is reported here rather than as a cast or lookup error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the test types into them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the OTP the stand-in sent, verifies it, and returns the screen the OTP screen opens.
     */
    private Intent verifyOtp(Activity otpScreen, String number) {
        // server.otpFor gives the code the server generated for this number.
        type(otpScreen, R.id.enter_otp, server.otpFor(number));
        otpScreen.findViewById(R.id.verify_btn).performClick();
        // Which screen this is depends on the number: an existing user goes on to the dashboard, a
        // new one to the name and location screen, as the two flows below assert.
        return LaunchTest.started(otpScreen);
    }

    @Test
    public void loginReachesDashboard() throws Exception {
        server.addUser(NUMBER, "Asha");
        Activity_userLogin login = Robolectric.buildActivity(Activity_userLogin.class).setup().get();
        // Clears anything started during setup, so the started intent read below is the one from
        // the login button.
        shadowOf(login).clearNextStartedActivities();
        Button loginButton = login.findViewById(R.id.login_btn);
        type(login, R.id.enter_MobNo, NUMBER);
        // The number is checked asynchronously; the test clicks only once that check has enabled
        // the button.
        TestSupport.waitFor(loginButton::isEnabled);
        loginButton.performClick();

        Activity_Otp otp = open(Activity_Otp.class, LaunchTest.started(login));
        Intent dashboard = verifyOtp(otp, NUMBER);

        // Asha already exists, so verification goes straight to the dashboard, with the user as
        // JSON in the "ui" extra.
        assertEquals(Activity_NewDashBoard.class.getName(), dashboard.getComponent().getClassName());
        JSONObject user = new JSONObject(dashboard.getStringExtra("ui"));
        assertEquals("Asha", user.getString("name"));
        // The token and id in the extra must equal the saved ones, which shows the login stored
        // the session.
        assertEquals(user.getString("token"), PreferenceManager.getUserToken());
        assertEquals(user.getString("_id"), PreferenceManager.getUserId());
        // The OTP screen finishes itself after opening the dashboard.
        assertTrue(otp.isFinishing());
    }

    /**
     * Signs a number up with the code, verifies the OTP and sets name and state; returns the
     * intent the name and location screen starts.
     */
    private Intent signUp(String number, String code) {
        Sign_Up_Screen signUp = Robolectric.buildActivity(Sign_Up_Screen.class).setup().get();
        // An empty code skips the referral field; a non-empty one must be reported as applied
        // before the number is typed.
        if (!code.isEmpty()) {
            type(signUp, R.id.enter_coupencode, code);
            TestSupport.waitFor(() -> "Referral code applied".equals(text(signUp, R.id.valid_cupn_txt)));
        }
        Button register = signUp.findViewById(R.id.register_btn);
        type(signUp, R.id.enter_MobNo, number);
        TestSupport.waitFor(register::isEnabled);
        register.performClick();

        Activity_Otp otp = open(Activity_Otp.class, LaunchTest.started(signUp));
        // A new number makes verification open the name and location screen; open asserts that
        // class.
        Activity names = open(Activity_SetNameAndLocation.class, verifyOtp(otp, number));
        type(names, R.id.enter_name, "Ravi");
        type(names, R.id.enter_state, "Kerala");
        names.findViewById(R.id.continue_btn).performClick();
        // Continue starts the next screen; the caller checks that it is the dashboard.
        return LaunchTest.started(names);
    }

    @Test
    public void signUpReachesNameAndLocationThenDashboard() throws Exception {
        Intent dashboard = signUp("+91-9000000002", "");

        assertEquals(Activity_NewDashBoard.class.getName(), dashboard.getComponent().getClassName());
        JSONObject user = new JSONObject(dashboard.getStringExtra("ui"));
        assertEquals("Ravi", user.getString("name"));
        assertEquals("Kerala", user.getString("state"));
        assertEquals(user.getString("token"), PreferenceManager.getUserToken());
    }

    @Test
    public void signUpWithReferralCodeReachesDashboard() {
        // addUser returns the created user, whose referral code the new sign-up then uses.
        String code = server.addUser(NUMBER, "Asha").referralCode;

        Intent dashboard = signUp("+91-9000000003", code);

        assertEquals(Activity_NewDashBoard.class.getName(), dashboard.getComponent().getClassName());
        // The first NUR event the server received carries the code in data.code, showing the
        // sign-up sent the referral with it.
        assertEquals(code, server.received("NUR").get(0).optJSONObject("data").optString("code"));
        // The new account's name is the one entered on the name and location screen.
        assertEquals("Ravi", server.user("+91-9000000003").name);
    }

    @Test
    public void validReferralCodeAfterTheNumberEnablesRegister() {
        String code = server.addUser(NUMBER, "Asha").referralCode;
        Sign_Up_Screen signUp = Robolectric.buildActivity(Sign_Up_Screen.class).setup().get();
        Button register = signUp.findViewById(R.id.register_btn);
        // A rejected code first, to show register stays off even after the number becomes valid.
        type(signUp, R.id.enter_coupencode, "WRONG");
        TestSupport.waitFor(() -> "Please provide valid referral code".equals(text(signUp, R.id.valid_cupn_txt)));
        type(signUp, R.id.enter_MobNo, "+91-9000000004");
        // mobileValid turns true once the number check passes; register is still off because the
        // code was rejected.
        TestSupport.waitFor(() -> signUp.mobileValid);
        assertFalse(register.isEnabled());

        // Replacing the code with a valid one enables register without retyping the number.
        type(signUp, R.id.enter_coupencode, code);
        TestSupport.waitFor(() -> "Referral code applied".equals(text(signUp, R.id.valid_cupn_txt)));
        assertTrue(register.isEnabled());
    }

    @Test
    public void aPendingLaunchStillOpensTheDashboard() throws Exception {
        // Sets a pending launch id on the shared AppUtils instance; login and sign-up must both
        // still end on the dashboard.
        AppUtils.getInstance().pendingLaunchId = 1;
        // Runs the whole login flow with its own assertions as one step.
        loginReachesDashboard();
        assertEquals(Activity_NewDashBoard.class.getName(), signUp("+91-9000000005", "").getComponent().getClassName());
    }

    @Test
    public void aShortenedNumberKeepsRegisterOffAfterAnEmptyReferralCode() {
        Sign_Up_Screen signUp = Robolectric.buildActivity(Sign_Up_Screen.class).setup().get();
        Button register = signUp.findViewById(R.id.register_btn);
        type(signUp, R.id.enter_MobNo, "+91-9000000004");
        TestSupport.waitFor(register::isEnabled);
        // One digit removed, so the number is now too short.
        type(signUp, R.id.enter_MobNo, "+91-900000000");
        ((EditText) signUp.findViewById(R.id.enter_coupencode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(register.isEnabled());
    }

    @Test
    public void wrongNumberAndWrongOtpShowTheirMessages() {
        Activity_userLogin login = Robolectric.buildActivity(Activity_userLogin.class).setup().get();
        type(login, R.id.enter_MobNo, "+91-9111111111");
        // An unregistered number shows the sign-up message and keeps login disabled.
        TestSupport.waitFor(() -> "Number does not exist, Please Signup".equals(text(login, R.id.novalid_txt)));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());

        // Built without an intent, the OTP screen takes the number from preferences.
        PreferenceManager.setMobileNumber(NUMBER);
        Activity_Otp otp = Robolectric.buildActivity(Activity_Otp.class).setup().get();
        // Not the code the server issued, so verification fails, the screen stays open and no
        // token is saved.
        type(otp, R.id.enter_otp, "000000");
        otp.findViewById(R.id.verify_btn).performClick();
        TestSupport.waitFor(() -> "Invalid OTP, please try again".equals(text(otp, R.id.otp_msg)));
        assertFalse(otp.isFinishing());
        assertEquals("", PreferenceManager.getUserToken());
    }

    @Test
    public void smsOtpFillsTheField() {
        Activity_Otp otp = Robolectric.buildActivity(Activity_Otp.class).setup().get();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The PDU carries a sender and a body; the screen is expected to pick the six-digit code
        // out of the body.
        sms.putExtra("pdus", new Object[]{TestSupport.smsPdu("AD-RUMSVN", "Your OTP is 482913")});

        // Sent through the application, so the receiver registered by the OTP screen gets it as a
        // system SMS broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        TestSupport.waitFor(() -> "482913".equals(text(otp, R.id.enter_otp)));
    }

    @Test
    public void phoneNumberHintShowsTheNumber() {
        Activity_userLogin login = Robolectric.buildActivity(Activity_userLogin.class).setup().get();
        // Opening the login screen requests the phone number hint with request code 444, the code
        // the result below is returned with.
        assertEquals(444, shadowOf(login).getLastIntentSenderRequest().requestCode);

        Intent result = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+919000000001").build());
        // The credential's id is the number; the screen shows it in a toast.
        shadowOf(login).callOnActivityResult(444, Activity.RESULT_OK, result);
        assertEquals("mobile no -> +919000000001", ShadowToast.getTextOfLatestToast());
    }
}

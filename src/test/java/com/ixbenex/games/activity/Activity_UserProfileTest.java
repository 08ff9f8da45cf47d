package com.ixbenex.games.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbenex.games.R;
import com.ixbenex.games.TestSupport;
import com.ixbenex.games.server.GameServer;
import com.ixbenex.games.utils.ActivityBinder;
import com.ixbenex.games.utils.ApiClient;

import org.json.JSONException;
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

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Activity_UserProfileTest {

    /**
     * The server's own record of the test user; tests set un before open() to control what the
     * profile answer carries, and read it afterwards to see what the server stored.
     */
    private GameServer.User user;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The returned record is the one the server keeps and updates, as
        // userNameIsCheckedThenSubmitted shows when it later finds the submitted name in un.
        user = TestSupport.server.addUser("9000000001", "Asha");
        user.un = "asha";
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Signs the user in on the stand-in and opens the profile with its GUP answer, as the dashboard does.
     */
    private Activity_UserProfile open() throws Exception {
        // The link must be up before ApiClient sends, so connect() waits for both the client side
        // and the server side.
        TestSupport.connect();
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        // The recorder must be the binder's handler before each send, so that the answers arrive
        // in it.
        ActivityBinder.setHandler(recorder);
        ApiClient.send(new JSONObject().put("token", user.token), "SP");
        // Waits for a message with what 1003, so the GUP request goes out only after the sign-in
        // answer has been handled.
        TestSupport.waitFor(() -> recorder.last(1003) != null);
        ApiClient.send(new JSONObject(), "GUP");
        TestSupport.waitFor(() -> recorder.last(1004) != null);
        // obj of the newest 1004 message is the raw answer string; it becomes the "ui" extra, just
        // like a hand-built one.
        return open(recorder.last(1004).obj.toString());
    }

    private static Activity_UserProfile open(String ui) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_UserProfile.class)
                .putExtra("ui", ui).putExtra("FromDashboard", true);
        // setup() runs the activity up to resumed, so its views can be read directly afterwards.
        return Robolectric.buildActivity(Activity_UserProfile.class, intent).setup().get();
    }

    /**
     * Builds a GUP answer for Asha with empty dob and gender and verifyStatus 0; emailState goes
     * into emailVerifyStatus, and the first test passes 1, 2 and 0 to get the pending, verified
     * and unverified layouts.
     */
    private static String ui(int emailState) throws JSONException {
        JSONObject details = new JSONObject().put("name", "Asha").put("dob", "").put("gender", "")
                .put("verifyStatus", 0);
        return new JSONObject().put("en", "GUP").put("flag", true).put("data", new JSONObject()
                .put("mobileNumber", "9000000001").put("personalDetails", details)
                .put("ue", "asha@mail.com").put("emailVerifyStatus", emailState).put("un", "asha")).toString();
    }

    private static String text(Activity_UserProfile activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, which the assertions compare directly.
     */
    private static int shown(Activity_UserProfile activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Idling lets work posted by the click run, so the form's views exist before the caller looks
     * them up.
     */
    private static void openPersonalInfo(Activity_UserProfile activity) {
        activity.findViewById(R.id.edit_personalinfo).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileShowsNumberNameAndEmailState() throws Exception {
        // Each email state opens its own activity, because the state is read from the intent at
        // creation.
        Activity_UserProfile pending = open(ui(1));
        assertEquals("9000000001", text(pending, R.id.user_no));
        assertEquals("Asha", text(pending, R.id.personalinfo));
        assertEquals("asha@mail.com", text(pending, R.id.user_email));
        assertEquals("Verification Pending", text(pending, R.id.txt_emailpanding));
        assertEquals(View.GONE, shown(pending, R.id.btn_emailverify));

        Activity_UserProfile verified = open(ui(2));
        assertEquals(View.VISIBLE, shown(verified, R.id.icn_emailverify));
        assertEquals(View.GONE, shown(verified, R.id.txt_emailpanding));

        Activity_UserProfile unverified = open(ui(0));
        assertEquals(View.VISIBLE, shown(unverified, R.id.btn_emailverify));
        assertEquals(View.GONE, shown(unverified, R.id.icn_emailverify));
        assertEquals("You will Receive Verification Email.", text(unverified, R.id.txt_emailpanding));
    }

    @Test
    public void validEmailEnablesVerifyAndSendsVemail() throws Exception {
        Activity_UserProfile activity = open();
        EditText email = activity.findViewById(R.id.user_email);
        View verify = activity.findViewById(R.id.btn_emailverify);

        email.setText("asha@mail");
        // The check is triggered here through the editor's done action; "asha@mail" is refused
        // with a message and leaves the verify button disabled.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter valid Email id", text(activity, R.id.txt_emailpanding));
        assertFalse(verify.isEnabled());

        email.setText("asha@mail.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(verify.isEnabled());
        verify.performClick();
        // The click sends asynchronously, so the test waits until the server holds a VEMAIL
        // request and then reads ue from its data.
        TestSupport.waitFor(() -> !TestSupport.server.received("VEMAIL").isEmpty());
        assertEquals("asha@mail.com",
                TestSupport.server.received("VEMAIL").get(0).getJSONObject("data").getString("ue"));
    }

    @Test
    public void emailAnswerUpdatesTheState() throws Exception {
        Activity_UserProfile activity = open();
        // push sends a VEMAIL message the client did not ask for; status 1 and then status 2 move
        // the open screen to pending and then to verified without reopening it.
        TestSupport.server.push("VEMAIL", new JSONObject().put("data", new JSONObject().put("emailVerifyStatus", 1)));
        TestSupport.waitFor(() -> text(activity, R.id.txt_emailpanding).equals("Verification Pending"));
        assertEquals(View.GONE, shown(activity, R.id.btn_emailverify));

        TestSupport.server.push("VEMAIL", new JSONObject().put("data", new JSONObject().put("emailVerifyStatus", 2)));
        TestSupport.waitFor(() -> shown(activity, R.id.icn_emailverify) == View.VISIBLE);
        assertEquals(View.GONE, shown(activity, R.id.txt_emailpanding));
    }

    @Test
    public void personalInfoSubmitsUpiAndLocksWhenVerified() throws Exception {
        Activity_UserProfile activity = open();
        openPersonalInfo(activity);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Asha Rao");
        activity.findViewById(R.id.female_user).performClick();
        activity.findViewById(R.id.edit_dob).performClick();
        // The dob click opened this picker; updateDate takes a zero-based month, so (2000, 2, 5)
        // is 5 March 2000, which the field shows as "5/3/2000".
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the updates posted by the positive button's listener run before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("5/3/2000", text(activity, R.id.edit_dob));

        activity.findViewById(R.id.btn_submit).performClick();
        // The profile layout with user_no comes back once the UPI answer has been handled, so the
        // wait ends only after the round trip.
        TestSupport.waitFor(() -> activity.findViewById(R.id.user_no) != null);
        // The first UPI request's data carries type personalInfo, the typed name, the picked date
        // and the gender chosen through female_user.
        JSONObject sent = TestSupport.server.received("UPI").get(0).getJSONObject("data");
        assertEquals("personalInfo", sent.getString("type"));
        assertEquals("Asha Rao", sent.getString("name"));
        assertEquals("5/3/2000", sent.getString("dob"));
        assertEquals("female", sent.getString("gender"));
        assertEquals("Asha Rao", text(activity, R.id.personalinfo));

        // Reopening the form after the submit shows it locked: name disabled, date kept and submit
        // invisible.
        openPersonalInfo(activity);
        assertFalse(activity.findViewById(R.id.edit_name).isEnabled());
        assertEquals("5/3/2000", text(activity, R.id.edit_dob));
        assertEquals(View.INVISIBLE, shown(activity, R.id.btn_submit));
    }

    @Test
    public void datePickerEndsEighteenYearsBack() throws Exception {
        Activity_UserProfile activity = open(ui(0));
        openPersonalInfo(activity);
        activity.findViewById(R.id.edit_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -18);
        // The expected limit is now minus 18 years; the 60000 ms delta allows for the time between
        // the picker's own calculation and this one.
        assertEquals(limit.getTimeInMillis(), picker.getDatePicker().getMaxDate(), 60000);
    }

    @Test
    public void userNameIsCheckedThenSubmitted() throws Exception {
        // With un empty, the profile answer carries no user name, and the screen offers the
        // edit_userid field used below.
        user.un = "";
        Activity_UserProfile activity = open();
        EditText field = activity.findViewById(R.id.edit_userid);
        View submit = activity.findViewById(R.id.btn_submit);
        field.setText("asha9");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed name is sent as CUN, and submit becomes enabled only when that answer arrives,
        // hence the wait.
        TestSupport.waitFor(submit::isEnabled);
        assertEquals("asha9", TestSupport.server.received("CUN").get(0).getJSONObject("data").getString("un"));

        submit.performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.user_no) != null);
        // The server wrote the new name onto the same user record that this test holds.
        assertEquals("asha9", user.un);
    }

    @Test
    public void shortUppercaseAndTakenUserNamesAreRefused() throws Exception {
        // A second user already owns "ravi1", so the CUN check for that name reports it as taken.
        TestSupport.server.addUser("9000000002", "Ravi").un = "ravi1";
        user.un = "";
        Activity_UserProfile activity = open();
        EditText field = activity.findViewById(R.id.edit_userid);
        // "abc" is shorter than four characters and "Abcd" has an upper-case letter; both are
        // refused on the done action with different messages.
        field.setText("abc");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Username should be min 4 char and alphanumeric", text(activity, R.id.valid_userid));
        field.setText("Abcd");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Invalid Username should be min 4 char and alphanumeric", text(activity, R.id.valid_userid));

        field.setText("ravi1");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor(() -> text(activity, R.id.valid_userid).equals("User name already taken"));
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        // Only one CUN request arrives, the one for "ravi1", so the two refused names were never
        // sent to the server.
        assertEquals(1, TestSupport.server.received("CUN").size());
    }

    @Test
    public void backFromPersonalInfoReturnsToProfileThenCloses() throws Exception {
        Activity_UserProfile activity = open(ui(0));
        openPersonalInfo(activity);
        assertNotNull(activity.findViewById(R.id.edit_name));

        // The first back press returns from the form to the profile without finishing; the second
        // finishes the activity.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.edit_name));
        assertNotNull(activity.findViewById(R.id.user_no));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

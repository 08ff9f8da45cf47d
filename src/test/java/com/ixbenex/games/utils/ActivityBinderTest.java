/*
 * Tests ActivityBinder's handler routing over a connection to TestSupport's local server, plus the
 * time, number and blank-string helpers of ActivityBinder and AppUtils. The first test swaps
 * handlers mid-session and expects each handler to get exactly one message: the first one gets
 * code 115 and the second one gets code 107.
 */
package com.ixbenex.games.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixbenex.games.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBinderTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void answersGoToTheHandlerSetLastWithTheEventsCode() throws Exception {
        TestSupport.Recorder first = new TestSupport.Recorder();
        TestSupport.Recorder second = new TestSupport.Recorder();
        ActivityBinder.setHandler(first);
        TestSupport.connect();
        // After connecting, the first handler is expected to receive a message with code 115.
        TestSupport.waitFor(() -> first.last(115) != null);

        ActivityBinder.setHandler(second);
        // A push of the event "XYZ" is expected to reach no handler, since each handler's count
        // ends at one.
        TestSupport.server.push("XYZ", new JSONObject());
        // The answer to an event sent as "CMN" is expected with code 107 and only at the handler
        // set last; its "en" echoes the event name and its "flag" is false.
        ApiClient.send(new JSONObject().put("mobileNumber", "+91-9000000001").put("type", "login"), "CMN");
        TestSupport.waitFor(() -> second.last(107) != null);

        JSONObject answer = new JSONObject(second.last(107).obj.toString());
        assertEquals("CMN", answer.getString("en"));
        assertFalse(answer.getBoolean("flag"));
        assertEquals(1, first.messages.size());
        assertEquals(1, second.messages.size());
        // The server records each received event by name, with the sent JSON under "data".
        assertEquals("login", TestSupport.server.received("CMN").get(0).getJSONObject("data").getString("type"));
    }

    @Test
    public void formatsAndBlanks() {
        ActivityBinder binder = AppUtils.getInstance().config;
        // 3725 seconds is 1 h 2 min 5 s, giving "01:02:05"; each unit is padded to two digits.
        assertEquals("01:02:05", binder.formatTime(3725));
        assertEquals("00:00:59", binder.formatTime(59));
        AppUtils utils = AppUtils.getInstance();
        // Thousands are grouped with commas and at most two decimals are kept: 0.456 rounds to
        // 0.46, and whole numbers show no decimal point.
        assertEquals("12,500.5", utils.formatNumber(12500.5));
        assertEquals("1,000", utils.formatNumber(1000));
        assertEquals("0.46", utils.formatNumber(0.456));
        // null and whitespace-only strings count as blank; a string with any other character does
        // not.
        assertTrue(utils.isBlank(null));
        assertTrue(utils.isBlank("  "));
        assertFalse(utils.isBlank(" a "));
    }
}

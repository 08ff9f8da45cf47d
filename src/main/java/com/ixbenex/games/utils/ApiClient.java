package com.ixbenex.games.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the game server over the connection AppUtils holds.
 */
public class ApiClient {

    /**
     * Writes {"en": en, "data": data} as one line; the write happens off the calling thread.
     */
    public static void send(JSONObject data, String en) {
        try {
            JSONObject request = new JSONObject();
            request.put("en", en);
            request.put("data", data);
            // This goes through the shared ActivityBinder. Without a connection the line is logged
            // and dropped there.
            AppUtils.getInstance().config.write(request.toString());
        } catch (JSONException e) {
            // If the JSON cannot be built, nothing is sent and the caller is not told.
            e.printStackTrace();
        }
    }
}

/*
 * Builds a JSON object that holds the given uid under "uid"; a null uid leaves the object empty.
 */
package com.ixbenex.games.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static JSONObject createUidJson(String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

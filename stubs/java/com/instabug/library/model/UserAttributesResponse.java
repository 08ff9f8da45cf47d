package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the Instabug SDK's UserAttributesResponse: the server's {"ttl": seconds,
 * "attributes": {key: value}}.
 */
public class UserAttributesResponse {
    private long ttl;
    private Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * A missing "ttl" reads as 0 and missing "attributes" as none.
     */
    public void fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ttl = object.optLong("ttl", 0);
        attributes = new LinkedHashMap<>();
        JSONObject map = object.optJSONObject("attributes");
        if (map != null) {
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, map.getString(key));
            }
        }
    }

    public long getTtl() {
        return ttl;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}

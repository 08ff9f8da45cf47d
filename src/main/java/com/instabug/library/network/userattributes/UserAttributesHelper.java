/*
 * Stateless helpers for the user attribute sync: building the GET request, pulling the body out of
 * a reply, parsing it, and turning a key/value map into UserAttribute objects.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttribute;
import com.instabug.library.model.UserAttributesResponse;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Helpers to support user attributes sync
 */
final class UserAttributesHelper {

    /**
     * Lets UserAttributesResponse fill itself from the JSON text; a JSONException propagates to
     * the caller, which in the syncer becomes a stream error.
     */
    static UserAttributesResponse parseAttributes(String body) throws JSONException {
        final UserAttributesResponse response = new UserAttributesResponse();
        response.fromJson(body);
        return response;
    }

    /**
     * Sends the cached etag as an If-Match header along with the app token, user id and email as
     * parameters, on the USER_ATTRIBUTES endpoint as a NORMAL request.
     */
    static Request buildUserAttributesRequest(String appToken, String userId, String userEmail, String cachedEtag) {
        return new Request(Request.Endpoint.USER_ATTRIBUTES, NetworkManager.RequestType.NORMAL)
                .setRequestMethod(Request.RequestMethod.Get)
                .addHeader(new Request.RequestParameter("If-Match", cachedEtag))
                .addParameter("application_token", appToken)
                .addParameter("uuid", userId)
                .addParameter("email", userEmail);
    }

    /**
     * Substitutes "{}" for a null reply or null body, so parsing gets valid JSON rather than
     * failing on null.
     */
    static String extractBody(RequestResponse response) {
        final String EMPTY_JSON_BODY = "{}";
        if (response == null || response.getResponseBody() == null) {
            return EMPTY_JSON_BODY;
        } else {
            return (String) response.getResponseBody();
        }
    }


    /**
     * Builds one attribute per map entry in the map's iteration order; an empty map yields an
     * empty list.
     */
    static List<UserAttribute> toUserAttributeList(Map<String, String> keyVal) {
        List<UserAttribute> attrs = new ArrayList<>();
        for (Map.Entry<String, String> entry : keyVal.entrySet()) {
            UserAttribute attr = new UserAttribute.Builder(entry.getKey(), entry.getValue()).build();
            attrs.add(attr);
        }
        return attrs;
    }

}

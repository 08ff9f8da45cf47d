package com.instabug.library.network;

import android.content.Context;

import com.instabug.library.Instabug;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Stands in for the Instabug SDK's NetworkManager: runs requests over HttpURLConnection; an
 * endpoint's path is added to the API base URL kept in the "instabug" preferences.
 */
public class NetworkManager implements INetworkManager {

    public enum RequestType {
        NORMAL,
        FILE_DOWNLOAD
    }

    public Request buildRequest(Context context, Request.Endpoint endpoint, Request.RequestMethod method) throws JSONException {
        return new Request(endpoint, RequestType.NORMAL).setRequestMethod(method);
    }

    public Request buildRequest(Context context, String url, Request.RequestMethod method, RequestType type) throws JSONException {
        return new Request(null, url, type).setRequestMethod(method);
    }

    /**
     * The request runs on subscription and emits one response, whatever its code; a failed
     * connection is an error.
     */
    @Override
    public Observable<RequestResponse> doRequest(final Request request) {
        return Observable.fromCallable(() -> perform(request));
    }

    private RequestResponse perform(Request request) throws IOException {
        StringBuilder url = new StringBuilder(request.endpoint != null
                ? Instabug.preferences().getString(Instabug.KEY_API_BASE_URL, "") + request.endpoint.path
                : request.url);
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (Request.RequestParameter parameter : request.parameters) {
            if (parameter.value != null) {
                url.append(separator).append(URLEncoder.encode(parameter.key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(parameter.value), "UTF-8"));
                separator = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(request.requestMethod.name().toUpperCase(Locale.US));
            for (Request.RequestParameter header : request.headers) {
                if (header.value != null) {
                    connection.setRequestProperty(header.key, String.valueOf(header.value));
                }
            }
            int code = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    headers.put(field.getKey(), field.getValue().get(0));
                }
            }
            String body = null;
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null && request.requestType == RequestType.FILE_DOWNLOAD && code == 200) {
                    try (OutputStream out = new FileOutputStream(request.downloadedFile)) {
                        copy(in, out);
                    }
                } else if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out);
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new RequestResponse(code, body, headers);
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}

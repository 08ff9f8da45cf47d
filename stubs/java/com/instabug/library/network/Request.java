package com.instabug.library.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Instabug SDK's Request: an API endpoint (or a full URL), its method, headers
 * and query parameters, and for a download the path of the file to write.
 */
public class Request {
    /**
     * The API endpoints, by their path under the API base URL.
     */
    public enum Endpoint {
        APP_SETTINGS("/app_settings"),
        USER_ATTRIBUTES("/user_attributes");

        final String path;

        Endpoint(String path) {
            this.path = path;
        }
    }

    public enum RequestMethod {
        Get
    }

    public static class RequestParameter {
        final String key;
        final Object value;

        public RequestParameter(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface Callbacks<T, E> {
        void onSucceeded(T response);

        void onFailed(E error);
    }

    final Endpoint endpoint;
    final String url;
    final NetworkManager.RequestType requestType;
    RequestMethod requestMethod = RequestMethod.Get;
    final List<RequestParameter> headers = new ArrayList<>();
    final List<RequestParameter> parameters = new ArrayList<>();
    String downloadedFile;

    public Request(Endpoint endpoint, NetworkManager.RequestType requestType) {
        this(endpoint, null, requestType);
    }

    Request(Endpoint endpoint, String url, NetworkManager.RequestType requestType) {
        this.endpoint = endpoint;
        this.url = url;
        this.requestType = requestType;
    }

    public Request setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /** A header whose value is null is not sent. */
    public Request addHeader(RequestParameter header) {
        headers.add(header);
        return this;
    }

    /** A parameter whose value is null is not sent. */
    public Request addParameter(String key, Object value) {
        parameters.add(new RequestParameter(key, value));
        return this;
    }

    public void setDownloadedFile(String path) {
        downloadedFile = path;
    }
}

package com.instabug.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Instabug API: app settings ({@code /app_settings}), a user's attributes
 * ({@code /user_attributes?uuid=…}) and file downloads ({@code /files/NAME}), answered from the
 * state it is given. Settings and attributes come with their hash in "If-Match"; a request that
 * sends the current hash back gets 304 with no body.
 */
public class InstabugApiServer {
    private final HttpServer server;
    private final Map<String, List<Integer>> answers = new ConcurrentHashMap<>();
    private final Map<String, String> userAttributes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String appSettings = "{}";

    /** Starts on a free port of localhost. */
    public InstabugApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app_settings", exchange -> answer(exchange, appSettings));
        server.createContext("/user_attributes", exchange -> answer(exchange,
                userAttributes.getOrDefault(String.valueOf(query(exchange).get("uuid")), "{\"attributes\":{}}")));
        server.createContext("/files/", this::download);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The status codes answered on a path ("/app_settings", "/user_attributes", "/files/"), in order. */
    public List<Integer> answers(String path) {
        return answers.getOrDefault(path, Collections.<Integer>emptyList());
    }

    /** The settings are the features given plus their TTL in seconds. */
    public void setAppSettings(long ttlSeconds, Map<String, ?> features) throws JSONException {
        appSettings = new JSONObject(features).put("ttl", ttlSeconds).toString();
    }

    public void setUserAttributes(String uuid, long ttlSeconds, Map<String, String> attributes) throws JSONException {
        userAttributes.put(uuid, new JSONObject().put("ttl", ttlSeconds)
                .put("attributes", new JSONObject(attributes)).toString());
    }

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        String hash = hash(body);
        if (hash.equals(exchange.getRequestHeaders().getFirst("If-Match"))) {
            record(exchange, 304);
            exchange.sendResponseHeaders(304, -1);
        } else {
            exchange.getResponseHeaders().set("If-Match", hash);
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        }
        exchange.close();
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) {
            send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, data);
        }
        exchange.close();
    }

    private void record(HttpExchange exchange, int code) {
        answers.computeIfAbsent(exchange.getHttpContext().getPath(), path -> new CopyOnWriteArrayList<>()).add(code);
    }

    private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        record(exchange, code);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String hash(String body) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(body.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

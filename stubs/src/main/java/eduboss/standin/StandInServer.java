/*
 * Stand-in for the app's back end (the "eduboss" HTTP API that api/MobileApiService calls), which
 * can't be had here. It serves the endpoints the app calls from an in-memory store seeded from
 * seed.json (beside this class in stubs/src/main/resources), and computes every answer from that
 * store: passwords are checked against the seeded staff, lists are filtered and paged, posts are
 * saved. It binds to 127.0.0.1 only.
 *
 * On its own: java -cp <test class path> eduboss.standin.StandInServer [port]
 */
package eduboss.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One endpoint: returns the object to send as JSON, or throws ApiError. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** A failed call: sent as {"resultCode","resultMessage"} with a non-2xx status, as the app expects. */
    public static class ApiError extends RuntimeException {
        final int status;
        final String resultCode;

        public ApiError(int status, String resultCode, String message) {
            super(message);
            this.status = status;
            this.resultCode = resultCode;
        }
    }

    /** The parameters of one call: query string, form body and multipart parts together. */
    public static class Request {
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Store store;

        Request(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The staff member the "token" parameter belongs to; resultCode 13 (log in again) otherwise. */
        public JsonObject staff() {
            JsonObject staff = store.sessions.get(param("token"));
            if (staff == null) {
                throw new ApiError(401, "13", "登录已失效，请重新登录");
            }
            return staff;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<java.io.Closeable> closeables = new ArrayList<>();
    /** Each call's path and query, as a server's access log keeps them. */
    private final List<String> requestLines = java.util.Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        LoginEndpoints.register(this);
        StudentEndpoints.register(this);
        ContactEndpoints.register(this);
        CourseEndpoints.register(this);
        EvaluationEndpoints.register(this);
        UserCenterEndpoints.register(this);
        ContractEndpoints.register(this);
        SchoolEndpoints.register(this);
        CustomerEndpoints.register(this);
        UploadEndpoints.register(this);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 with a fresh store from seed.json; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, Store.fromSeed());
        http.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public List<String> getRequestLines() {
        return requestLines;
    }

    public void stop() {
        http.stop(0);
        for (java.io.Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A raw handler for every path under the prefix (the files of UploadEndpoints under /files/). */
    void registerContext(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** Closed when the server stops (the file store of UploadEndpoints listens on a port of its own). */
    void closeOnStop(java.io.Closeable closeable) {
        closeables.add(closeable);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requestLines.add(exchange.getRequestURI().toString());
        int status = 200;
        Object body;
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new ApiError(404, "404", "no such endpoint: " + path);
            }
            Request request = new Request(path, store);
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            parseBody(exchange, request);
            synchronized (store) {
                body = endpoint.handle(request);
            }
        } catch (ApiError e) {
            status = e.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("resultCode", e.resultCode);
            error.put("resultMessage", e.getMessage());
            body = error;
        } catch (RuntimeException e) {
            status = 500;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("resultCode", "500");
            error.put("resultMessage", String.valueOf(e));
            body = error;
        }
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseBody(HttpExchange exchange, Request request) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
    }

    /** Splits a multipart body: plain parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                request.params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.getUrl());
    }
}

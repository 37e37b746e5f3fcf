package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (replaces the servers behind ApiClient.apiBaseUrl and
 * ApiClient.uploadBaseUrl): an in-process HTTP server on 127.0.0.1. Any path takes the form that
 * ApiClient.buildParams posts (url-encoded or multipart), dispatches on its "method" field to the
 * Handler registered with on(), and answers the HttpResultModel JSON
 * {respcode, json (a JSON string), message, pageSize, isOutLogin, updateUser}. A posted userId that
 * names no user of the store gets isOutLogin=1 (the handler then sees no user). Files kept from
 * uploads are served back under /files/. Each area of the app registers its methods in its own class
 * com.vallarex.stub.<Area>Methods (public static void register(StubServer)), loaded by name.
 */
public class StubServer {
    private static final String[] AREAS = {"CommonMethods", "AccountMethods", "BrowseMethods", "OrderMethods",
            "MerchantMethods", "DeliveryMethods", "ClassifiedMethods", "ArticleMethods"};

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Request.Upload> kept = new ConcurrentHashMap<>();
    private final Store store = Store.seed();
    private HttpServer http;

    /** Starts a server at a free port with the fresh seed and every area's methods. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        StubServer server = new StubServer();
        for (String area : AREAS) {
            try {
                Class.forName("com.vallarex.stub." + area).getMethod("register", StubServer.class).invoke(null, server);
            } catch (ClassNotFoundException absent) {
                // that area has no methods yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area + ".register", e);
            }
        }
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server", e);
        }
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of a backend method key (e.g. "qd.app.order.list"); a later one replaces it. */
    public StubServer on(String method, Handler handler) {
        if (handlers.put(method, handler) != null) System.err.println("stub server: " + method + " registered twice");
        return this;
    }

    /** The handler registered for a backend method key (a test puts a stub's own one back with on()). */
    public Handler handler(String method) {
        return handlers.get(method);
    }

    String keep(Request.Upload upload) {
        String name = kept.size() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        kept.put(name, upload);
        return baseUrl() + "files/" + name;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Request.Upload file = kept.get(path.substring(7));
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
                }
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Request.Upload> files = new LinkedHashMap<>();
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String method = form.get("method");
            if (method == null) {
                send(ex, 404, "text/plain", "no method".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", answer(method, form, files).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String method, Map<String, String> form, Map<String, Request.Upload> files) {
        JSONObject result = new JSONObject();
        result.put("respcode", 200);
        result.put("isOutLogin", 0);
        Request request = null;
        try {
            request = new Request(this, form);
            request.files.putAll(files);
            if (form.get("userId") != null && request.user() == null) result.put("isOutLogin", 1);
            Handler handler = handlers.get(method);
            if (handler == null) {
                System.err.println("stub server: no handler for " + method);
                throw new StubException(404, "no handler for " + method);
            }
            Object payload = handler.handle(request);
            if (payload != null) result.put("json", payload instanceof String ? payload : JSON.toJSONString(payload));
        } catch (StubException e) {
            result.put("respcode", e.code);
            result.put("message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result.put("respcode", 500);
            result.put("message", String.valueOf(e));
        }
        if (request != null) {
            result.put("pageSize", request.pageSize);
            result.put("updateUser", request.updateUser);
        }
        return result.toJSONString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Request.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = header(headers, "(?:^|[;\\s])name=\"([^\"]*)\""), fileName = header(headers, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                files.put(name, new Request.Upload(name, fileName, header(headers, "(?i)content-type:\\s*(\\S+)"), content));
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}

// Backend stand-in: the fake backend HTTP server (JDK HttpServer) that answers the app's endpoints from an in-memory Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every endpoint is a form POST to "/&lt;path&gt;" answering {code, msg, data} as JSON (code 1 =
 * success). Paths are matched exactly after the leading '/'; an unknown path answers HTTP 404.
 * Handlers run one at a time while holding the store's lock.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer() {
        AccountApi.register(this);
        BrowseApi.register(this);
        AnswerApi.register(this);
        WalletApi.register(this);
        UploadApi.register(this);
        MerchantApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newSingleThreadExecutor();
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.store.baseUrl = s.url();
        return s;
    }

    /** "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler of a path, e.g. "public/login/user_login". */
    public void on(String path, Handler h) {
        handlers.put(path, h);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    // ----------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith(UploadApi.FILE_PATH) && ex.getRequestMethod().equals("GET")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(decode(path.substring(UploadApi.FILE_PATH.length())));
                }
                System.err.println("backend: " + path + " -> " + (bytes == null ? 404 : 200));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
                return;
            }
            Handler h = handlers.get(path);
            if (h == null) {
                System.err.println("backend: " + path + " -> HTTP 404");
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, ctype, form, files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            Req req = new Req(path, form, files, store);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) {
                    data = h.handle(req);
                }
                String msg = "成功";
                if (data instanceof Reply) {
                    msg = ((Reply) data).msg;
                    data = ((Reply) data).data;
                }
                if (data instanceof Raw) {
                    // a reply not in the envelope (the Qiniu upload)
                    Raw raw = (Raw) data;
                    System.err.println("backend: " + path + " -> HTTP " + raw.status);
                    for (Map.Entry<String, String> e : raw.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
                    send(ex, raw.status, raw.contentType, raw.body instanceof byte[] ? (byte[]) raw.body
                            : GSON.toJson(raw.body).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply.put("code", 1);
                reply.put("msg", msg);
                reply.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
            } catch (ApiError e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
            System.err.println("backend: " + path + " -> " + reply.get("code")
                    + (reply.get("code").equals(1) ? "" : " " + reply.get("msg")));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A reply sent as it is, outside the {code, msg, data} envelope: bytes, or an object as JSON. */
    public static final class Raw {
        final int status;
        final Object body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, Object body) {
            this(status, body, "application/json; charset=utf-8");
        }

        public Raw(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static void send(HttpExchange ex, int status, String ctype, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", ctype);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** Splits a multipart/form-data body into text fields and file fields. */
    private static void parseMultipart(byte[] body, String ctype, Map<String, String> form, Map<String, byte[]> files) {
        int b = ctype.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ctype.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(head, "name");
            if (name != null) {
                if (headerParam(head, "filename") != null) files.put(name, data);
                else form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(param + "=")) {
                    String v = p.substring(param.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

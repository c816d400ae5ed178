// Backend replacement's code (stands in for the app's server, which can't be had here): a small
// HTTP server on 127.0.0.1 (JDK HttpServer only) answering the app's *.php calls with the JSON its
// jobs read, and serving the uploaded photos back under photo/, tphoto/, my_photo/, my_tphoto/.
// Run alone: java -cp <classes> com.tordeto.backend.Backend [port]
package com.tordeto.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** One endpoint: returns a Map (JSON reply) or a Page. */
    interface Api {
        Object call(Store s, Req q) throws Exception;
    }

    /** A non-JSON answer (phone-certification pages). */
    record Page(int status, String html, String location) {}

    private static Backend shared;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Api> apis = new HashMap<>();
    private final File dataFile;
    private Store store;

    private Backend(int port) throws IOException {
        String path = System.getProperty("loveletter.backend.data", "stubs/backend/data/content.json");
        dataFile = new File(path).getAbsoluteFile();
        store = new Store(dataFile);
        JoinApi.register(this);
        DateApi.register(this);
        FriendApi.register(this);
        ProfileApi.register(this);
        SettingApi.register(this);
        SelfApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement cannot listen on port " + port, e);
        }
    }

    /** One instance per JVM on a free port; the app's ServerAPI.DOMAIN reads "loveletter.server". */
    public static synchronized Backend shared() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("loveletter.server", shared.url());
        }
        return shared;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Back to the first-start state: no members, no dates, nothing; the data file read again. */
    public synchronized void reset() { store = new Store(dataFile); }

    /** The same, reading another data file (a test's own); the next reset() reads the usual one. */
    public synchronized void reset(File data) { store = new Store(data.getAbsoluteFile()); }

    /** The push token set_regid.php keeps for a member ("" when none; null: no such member). */
    public synchronized String regid(String memberId) {
        Store.Member m = store.members.get(memberId);
        return m == null ? null : m.regid;
    }

    /** The operator's verdict on a member, as the admin pages set it (e.g. "HOK": profile to improve, "OK"). */
    public synchronized void setStatus(String memberId, String status) {
        Store.Member m = store.members.get(memberId);
        m.status = status;
        m.statusTime = Store.now();
    }

    /** The state in memory, for code of this package (hold the Backend's lock while using it). */
    Store store() { return store; }

    void on(String name, Api api) { apis.put("/" + name + ".php", api); }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] photo = photo(path);
            if (photo != null) {
                send(ex, 200, "image/jpeg", photo);
                return;
            }
            Api api = apis.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = new Req(ex);
            Object out;
            synchronized (this) {
                try {
                    out = api.call(store, q);
                } catch (Store.Fail f) {
                    out = Map.of("error", f.code);
                } catch (NumberFormatException e) {
                    out = Map.of("error", "NotEnoughParamsException");
                } catch (Exception e) {
                    e.printStackTrace();
                    out = Map.of("error", "UpdateFailedException");
                }
            }
            if (out instanceof Page p) {
                if (p.location() != null) ex.getResponseHeaders().set("Location", p.location());
                send(ex, p.status(), "text/html; charset=utf-8", p.html().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("error", "");
            json.putAll((Map<String, ?>) out);
            send(ex, 200, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** photo|tphoto|my_photo|my_tphoto / <index> / <memberid>_<n>.jpg as common/MyImageLoader builds it. */
    private synchronized byte[] photo(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[1].matches("(my_)?t?photo") || !parts[3].endsWith(".jpg")) return null;
        String name = URLDecoder.decode(parts[3].substring(0, parts[3].length() - 4), StandardCharsets.UTF_8);
        int u = name.lastIndexOf('_');
        if (u < 0) return null;
        Store.Member m = store.members.get(name.substring(0, u));
        int n = Store.num(name.substring(u + 1), 0);
        return m == null || n < 1 || n > 6 ? null : m.photos[n - 1];
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening on " + b.url());
        Thread.currentThread().join();
    }
}

/*
 * Stand-in for the game's servers (auth-service, misc-service, tracking, pay-service, auth,
 * portal and service .example). Plain JDK HttpServer + HttpsServer; stubs/hosts points those names
 * at this machine and stubs/server/keystore.p12 is both its key and the JVM's trustStore.
 * Every answer is computed from the request and what the server has seen before.
 * Ports: -Dstandin.http (default 80), -Dstandin.https (default 443); key store:
 * -Dstandin.keystore (default stubs/server/keystore.p12, password changeit).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final Gson GSON = new Gson();
    private static HttpServer http;
    private static HttpsServer https;

    /** One account per (channel, user); bound channels are recorded on it. */
    static class Account {
        String openid, uid, product, user;
        boolean guest;
        Map<String, String> bound = new LinkedHashMap<>();
        String accessToken, refreshToken, sid;
        long accessExpire, refreshExpire;
    }

    private static final AtomicLong nextUid = new AtomicLong(100001);
    private static final Map<String, Account> byUser = new ConcurrentHashMap<>();
    private static final Map<String, Account> byOpenid = new ConcurrentHashMap<>();
    private static final Map<String, Account> byAccess = new ConcurrentHashMap<>();
    private static final Map<String, Account> byRefresh = new ConcurrentHashMap<>();
    /** Orders seen by pay auth, keyed by the purchase token. */
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        int httpPort = Integer.getInteger("standin.http", 80);
        int httpsPort = Integer.getInteger("standin.https", 443);
        String ksPath = System.getProperty("standin.keystore", "stubs/server/keystore.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", StandInServer::handle);
        https.createContext("/", StandInServer::handle);
        http.start();
        https.start();
        System.out.println("StandInServer: http " + httpPort + ", https " + httpsPort);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("StandInServer: " + ex.getRequestMethod() + " " + host + ex.getRequestURI());
            switch (host) {
                case "auth-service.example":
                    auth(ex, path, query, body);
                    break;
                case "misc-service.example":
                case "tracking.example":
                    // SubmitAfUid: GET /?acct=..&afid=..
                    if (query.get("acct") != null && query.get("afid") != null) {
                        Account a = byOpenid.get(query.get("acct"));
                        if (a == null) {
                            for (Account x : byOpenid.values()) {
                                if (x.uid.equals(query.get("acct"))) a = x;
                            }
                        }
                        if (a != null) a.bound.put("af", query.get("afid"));
                        json(ex, "{\"ok\":" + (a != null ? 0 : 1) + "}");
                    } else {
                        json(ex, "{\"ok\":2}");
                    }
                    break;
                case "pay-service.example":
                    pay(ex, path, body);
                    break;
                case "auth.example":
                case "portal.example":
                case "service.example":
                    page(ex, host + path);
                    break;
                default:
                    send(ex, 404, "text/plain", "unknown host " + host);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void auth(HttpExchange ex, String path, Map<String, String> query, String body) throws IOException {
        if ("3auth".equals(query.get("q"))) {
            Map<String, String> f = form(body);
            Account a = byAccess.get(String.valueOf(f.get("token")));
            if (a != null && a.openid.equals(f.get("open_id")) && a.accessExpire >= now()) {
                a.sid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                json(ex, "{\"ok\":0,\"uid\":\"" + a.uid + "\",\"sid\":\"" + a.sid + "\"}");
            } else {
                json(ex, "{\"ok\":1,\"uid\":\"\",\"sid\":\"\"}");
            }
            return;
        }
        JsonObject in = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        String hAccess = ex.getRequestHeaders().getFirst("AccessToken");
        String hOpenid = ex.getRequestHeaders().getFirst("OpenId");
        if (path.equals("/api/auth/check")) {
            Account a = byAccess.get(str(in, "access_token"));
            if (a == null || !a.openid.equals(str(in, "openid")) || a.accessExpire < now()) {
                envelope(ex, 10005, "token not issued or expired", null);
            } else {
                envelope(ex, 0, "", tokens(a));
            }
        } else if (path.equals("/api/auth/refresh")) {
            Account a = byRefresh.get(str(in, "refresh_token"));
            if (a == null || !a.openid.equals(str(in, "openid")) || a.refreshExpire < now()) {
                envelope(ex, 10006, "refresh token not issued or expired", null);
            } else {
                issue(a);
                envelope(ex, 0, "", tokens(a));
            }
        } else if (path.startsWith("/api/auth/authorize/")) {
            String channel = path.substring("/api/auth/authorize/".length());
            String user = str(in, "user") != null ? str(in, "user") : str(in, "token");
            if (user == null || user.isEmpty()) {
                envelope(ex, 10001, "no user", null);
                return;
            }
            String product = channel.isEmpty() ? "Guest" : channel;
            String key = product.toLowerCase() + ":" + user;
            Account a = byUser.get(key);
            boolean first = a == null;
            if (first) {
                a = new Account();
                a.uid = String.valueOf(nextUid.getAndIncrement());
                a.openid = "oid" + a.uid;
                a.product = product;
                a.user = user;
                a.guest = channel.isEmpty();
                byUser.put(key, a);
                byOpenid.put(a.openid, a);
            }
            issue(a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("openid", a.openid);
            Map<String, Object> t = tokens(a);
            t.put("isFirstAuthorize", first ? 1 : 0);
            data.put("token", t);
            envelope(ex, 0, "", data);
        } else if (path.startsWith("/api/sources/guestbind/")) {
            Account a = byAccess.get(String.valueOf(hAccess));
            if (a == null || !a.openid.equals(hOpenid)) {
                envelope(ex, 10005, "token not issued", null);
                return;
            }
            String channel = path.substring("/api/sources/guestbind/".length());
            String user = str(in, "user") != null ? str(in, "user") : str(in, "token");
            String key = channel.toLowerCase() + ":" + user;
            if (byUser.containsKey(key) || a.bound.containsKey(channel)) {
                envelope(ex, 10010, "already bound", null);
                return;
            }
            a.bound.put(channel, user);
            a.guest = false;
            byUser.put(key, a);
            envelope(ex, 0, "", null);
        } else if (path.equals("/api/sources/userinfo")) {
            Account a = byAccess.get(String.valueOf(hAccess));
            if (a == null || !a.openid.equals(hOpenid)) {
                envelope(ex, 10005, "token not issued", null);
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("product", a.product);
            data.put("display_name", a.product + " " + a.uid);
            data.put("is_guest", a.guest);
            envelope(ex, 0, "", data);
        } else {
            envelope(ex, 60000, "unknown path " + path, null);
        }
    }

    /** POST /api/pay/{game}/verify: records each new order and answers for it; a token seen before
     *  answers only for the same product. */
    private static void pay(HttpExchange ex, String path, String body) throws IOException {
        Map<String, String> f = form(body);
        String token = f.get("token"), product = f.get("product_id");
        if (!path.matches("/api/pay/[^/]+/verify") || token == null || token.isEmpty()
                || product == null || product.isEmpty()) {
            json(ex, "{\"ok\":2,\"price\":0}");
            return;
        }
        Map<String, String> seen = orders.putIfAbsent(token, f);
        if (seen != null && !product.equals(seen.get("product_id"))) {
            json(ex, "{\"ok\":3,\"price\":0}");
            return;
        }
        // Price in hundredths of USD, read from the digits of the product id (e.g. gem_199 -> 199).
        String digits = product.replaceAll("\\D", "");
        int price = digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 7 ? digits.substring(0, 7) : digits);
        json(ex, "{\"ok\":0,\"price\":" + price + "}");
    }

    private static void page(HttpExchange ex, String page) throws IOException {
        String[] links;
        if (page.equals("auth.example/login.html")) {
            links = new String[]{"ycwebcommand://yc.mobilesdk.logincenter/Guest", "ycwebcommand://yc.mobilesdk.logincenter/Google",
                    "ycwebcommand://yc.mobilesdk.logincenter/Facebook", "ycwebcommand://yc.mobilesdk.logincenter/Line",
                    "ycwebcommand://yc.mobilesdk.common/close"};
        } else if (page.equals("portal.example/usercenter.html")) {
            links = new String[]{"ycwebcommand://yc.mobilesdk.personcenter/Google", "ycwebcommand://yc.mobilesdk.personcenter/Facebook",
                    "ycwebcommand://yc.mobilesdk.personcenter/Line", "ycwebcommand://yc.mobilesdk.common/ShowLoginMainPage",
                    "ycwebcommand://yc.mobilesdk.common/close"};
        } else if (page.equals("service.example/transfer.html")) {
            links = new String[]{"ycwebcommand://yc.mobilesdk.common/close"};
        } else {
            send(ex, 404, "text/plain", "no page " + page);
            return;
        }
        StringBuilder sb = new StringBuilder("<html><body>\n");
        for (String l : links) {
            String name = l.substring(l.lastIndexOf('/') + 1);
            sb.append("<p><a id=\"").append(name).append("\" href=\"").append(l).append("?trans_data=\">")
                    .append(name).append("</a></p>\n");
        }
        send(ex, 200, "text/html; charset=utf-8", sb.append("</body></html>\n").toString());
    }

    private static void issue(Account a) {
        if (a.accessToken != null) {
            byAccess.remove(a.accessToken);
            byRefresh.remove(a.refreshToken);
        }
        a.accessToken = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        a.accessExpire = now() + 7200;
        a.refreshExpire = now() + 30L * 24 * 3600;
        byAccess.put(a.accessToken, a);
        byRefresh.put(a.refreshToken, a);
    }

    private static Map<String, Object> tokens(Account a) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("openid", a.openid);
        t.put("access_token", a.accessToken);
        t.put("access_token_expire", a.accessExpire);
        t.put("refresh_token", a.refreshToken);
        t.put("refresh_token_expire", a.refreshExpire);
        t.put("isFirstAuthorize", 0);
        return t;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    private static void envelope(HttpExchange ex, int code, String message, Object data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ErrorCode", code);
        m.put("ErrorMessage", message);
        m.put("Data", data);
        json(ex, GSON.toJson(m));
    }

    private static void json(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", s);
    }

    private static void send(HttpExchange ex, int status, String type, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}

package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the shop's HTTP backend (the real one can't be had here): a small working server on
 * the JDK's HttpServer, state in memory as fastjson maps, seeded from shopserver/seed.json.
 *
 * Seed users (password "123456" for all; the app sends its MD5 e10adc3949ba59abbe56e057f20f883e):
 *   13800000001  role 1, plain user (addresses, coupons, two store orders)
 *   13800000002  role 2, VIP (may buy contracts; one contract order)
 *   13800000003  role 3, seller, owner of store 1 ("shop_id": 1)
 *
 * Every reply is {"code":0,"msg":"…","data":…} with HTTP 200; an error has a non-zero code and a
 * Chinese msg, a missing or unknown token gives code 2001. Parameters come from the query string
 * and from a form-urlencoded POST body. Any "{host}" in a reply is replaced by getHost(), so full
 * image/file urls point back at this server; relative image paths ("img/x.png") are served under
 * getHost() + "/files/". Verification codes are printed as "[sms] phone code".
 *
 * Routes: every class shopserver.*Routes that implements Routes is found on the class path and
 * registered at start, so an area adds its own file without touching the others.
 * Tests: data() is the live store; hold the server's lock (synchronized (server)) while changing it.
 */
public class ShopServer {

    public static final int PAGE_SIZE = 10;
    public static final String MSG_LOGIN = "登录已失效，请重新登录";

    /** One path: gets the parameters, returns the whole reply (see ok()) or throws ApiError. */
    public interface Handler {
        JSONObject handle(Map<String, String> p) throws Exception;
    }

    /** A group of paths; needs a public no-arg constructor and a class name ending in "Routes". */
    public interface Routes {
        void register(ShopServer s);
    }

    /** An error reply: code and message. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final JSONObject data;
    private final Random random = new Random();
    private int orderSeq;

    private ShopServer(int port) throws IOException {
        data = JSON.parseObject(readResource("/shopserver/seed.json"), Feature.OrderedField);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveApi(ex);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveFile(ex);
            }
        });
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.registerAll();
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server on " + s.getHost());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live store (users, stores, wines, contracts, orders, addresses, coupons, news, …). */
    public JSONObject data() {
        return data;
    }

    public void register(String path, Handler h) {
        if (routes.put(path, h) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** A raw (non-JSON) handler for every path under prefix. */
    public void registerRaw(String prefix, HttpHandler h) {
        server.createContext(prefix, h);
    }

    private void registerAll() throws Exception {
        List<String> names = new ArrayList<>();
        URL self = ShopServer.class.getResource("ShopServer.class");
        if ("jar".equals(self.getProtocol())) {
            JarURLConnection c = (JarURLConnection) self.openConnection();
            c.setUseCaches(false);
            try (JarFile jar = c.getJarFile()) {
                Enumeration<JarEntry> en = jar.entries();
                while (en.hasMoreElements()) {
                    String n = en.nextElement().getName();
                    if (n.startsWith("shopserver/") && n.indexOf('/', 11) < 0) {
                        names.add(n.substring(11));
                    }
                }
            }
        } else {
            String[] files = new File(self.toURI()).getParentFile().list();
            if (files != null) {
                Collections.addAll(names, files);
            }
        }
        Collections.sort(names);
        for (String n : names) {
            if (n.endsWith("Routes.class") && n.indexOf('$') < 0) {
                Class<?> c = Class.forName("shopserver." + n.substring(0, n.length() - 6));
                if (Routes.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())
                    && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            String text;
            synchronized (this) {
                JSONObject reply;
                try {
                    reply = h.handle(p);
                } catch (ApiError e) {
                    reply = envelope(e.code, e.getMessage(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = envelope(500, "服务器繁忙，请稍后重试", null);
                }
                text = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect).replace("{host}", getHost());
            }
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            InputStream in = path.contains("..") ? null : ShopServer.class.getResourceAsStream("/shopserver" + path);
            if (in == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body;
            try {
                body = readAll(in);
            } finally {
                in.close();
            }
            String type = path.endsWith(".png") ? "image/png"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            send(ex, 200, type, body);
        } finally {
            ex.close();
        }
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty()) {
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String readResource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource " + name);
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- replies

    public static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    /** A success reply; extra top-level keys can be added with fluentPut. */
    public static JSONObject ok(Object data) {
        return envelope(0, "成功", data);
    }

    /** An error to throw: {@code throw fail(1, "…")}. */
    public static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    // ---------------------------------------------------------------- parameters

    /** The parameter, trimmed; "" when absent. */
    public static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The parameter, or an error with msg when it is empty. */
    public static String need(Map<String, String> p, String key, String msg) {
        String v = param(p, key);
        if (v.isEmpty()) {
            throw fail(1, msg);
        }
        return v;
    }

    public static int intParam(Map<String, String> p, String key, int def) {
        String v = param(p, key);
        if (v.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail(1, "参数错误：" + key);
        }
    }

    public static double doubleParam(Map<String, String> p, String key) {
        try {
            String v = param(p, key);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail(1, "参数错误：" + key);
        }
    }

    /** Page `page` (1 first, PAGE_SIZE rows) of list; past the end gives an empty array. */
    public static JSONArray page(List<?> list, int page) {
        JSONArray out = new JSONArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- money

    public static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null || s.trim().isEmpty() ? "0" : s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail(1, "金额格式错误");
        }
    }

    public static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- store access

    /** The named array of the store, created empty when missing. */
    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** First object of arr whose key equals value (compared as text), or null. */
    public static JSONObject find(JSONArray arr, String key, Object value) {
        if (arr == null || value == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (v.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    public static int nextId(JSONArray arr) {
        int max = 0;
        for (int i = 0; i < arr.size(); i++) {
            max = Math.max(max, arr.getJSONObject(i).getIntValue("id"));
        }
        return max + 1;
    }

    public JSONObject wine(Object id) {
        return find(list("wines"), "id", id);
    }

    public JSONObject store(Object id) {
        return find(list("stores"), "id", id);
    }

    // ---------------------------------------------------------------- users

    /** The user owning p's "token"; code 2001 when it is missing or unknown. */
    public JSONObject requireUser(Map<String, String> p) {
        String token = param(p, "token");
        JSONObject u = token.isEmpty() ? null : find(list("users"), "token", token);
        if (u == null) {
            throw fail(2001, MSG_LOGIN);
        }
        return u;
    }

    /** The user as the app sees it (no password). */
    public static JSONObject publicUser(JSONObject u) {
        JSONObject o = u.clone();
        o.remove("password");
        o.remove("device_id");
        return o;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- verification codes

    /** Makes, keeps and "sends" (prints) a 6-digit code for phone. */
    public String sendVerifyCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        JSONObject codes = data.getJSONObject("verify_codes");
        if (codes == null) {
            codes = new JSONObject(true);
            data.put("verify_codes", codes);
        }
        codes.put(phone, new JSONObject(true).fluentPut("code", code).fluentPut("type", type));
        System.out.println("[sms] " + phone + " " + code);
        return code;
    }

    /** Checks code against the last one sent to phone and uses it up. */
    public void checkVerifyCode(String phone, String code) {
        String last = lastVerifyCode(phone);
        if (last == null || !last.equals(code.trim())) {
            throw fail(1, "验证码错误");
        }
        data.getJSONObject("verify_codes").remove(phone);
    }

    public synchronized String lastVerifyCode(String phone) {
        JSONObject codes = data.getJSONObject("verify_codes");
        JSONObject c = codes == null ? null : codes.getJSONObject(phone);
        return c == null ? null : c.getString("code");
    }

    // ---------------------------------------------------------------- orders

    /** A new order number: time stamp and a running number. */
    public String newOrderNumber() {
        orderSeq++;
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%03d", orderSeq % 1000);
    }
}

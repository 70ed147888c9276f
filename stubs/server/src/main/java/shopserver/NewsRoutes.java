package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static shopserver.ShopServer.ok;

/**
 * The information tab: news pages, newest first, the "top" item apart (top-level key "top" on
 * page 1), and each item's page at /news/ID (its "domain").
 */
public class NewsRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/news", p -> {
            int page = ShopServer.intParam(p, "page", 1);
            JSONObject top = null;
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject n : newest(s)) {
                if (top == null && n.getIntValue("top") == 1) {
                    top = n;
                } else {
                    items.add(n);
                }
            }
            JSONObject reply = ok(ShopServer.page(items, page));
            if (page <= 1 && top != null) {
                reply.put("top", top);
            }
            return reply;
        });

        s.registerRaw("/news/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String html;
                    synchronized (s) {
                        JSONObject n = ShopServer.find(s.list("news"), "id", ex.getRequestURI().getPath().substring(6));
                        html = n == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + n.getString("title")
                                + "</title></head><body><h2>" + n.getString("title") + "</h2>" + n.getString("content") + "</body></html>";
                    }
                    if (html == null) {
                        ShopServer.send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        ShopServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    }
                } finally {
                    ex.close();
                }
            }
        });
    }

    /** All news, newest first. */
    static List<JSONObject> newest(ShopServer s) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("news")) {
            out.add((JSONObject) o);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime"));
            }
        });
        return out;
    }
}

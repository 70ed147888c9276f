package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.intParam;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * The store tab: the store list, a store's page and comments, store orders (priced from the store's
 * box prices, stock taken when the order is made) and the delivery quote.
 */
public class StoreRoutes implements ShopServer.Routes {

    /** Delivery reaches this far from the store. */
    static final double RANGE_KM = 3;

    @Override
    public void register(final ShopServer s) {
        // data = stores; page 1 also carries "banner_lists" and "news" at the top level
        s.register("/api/ku", p -> {
            int page = intParam(p, "page", 1);
            List<JSONObject> stores = new ArrayList<>();
            for (Object o : s.list("stores")) {
                stores.add(summary((JSONObject) o));
            }
            JSONObject reply = ok(ShopServer.page(stores, page));
            if (page <= 1) {
                reply.put("banner_lists", s.list("store_banners"));
                List<JSONObject> news = NewsRoutes.newest(s);
                reply.put("news", news.subList(0, Math.min(3, news.size())));
            }
            return reply;
        });

        s.register("/api/shop_info", p -> {
            JSONObject store = store(s, p);
            JSONObject o = summary(store);
            o.put("message", store.getString("message"));
            o.put("banners", store.getJSONArray("banners"));
            JSONArray products = new JSONArray();
            for (Object x : store.getJSONArray("products")) {
                products.add(product(s, (JSONObject) x));
            }
            o.put("products", products);
            o.put("evaluates", ShopServer.page(store.getJSONArray("evaluates"), 1));
            o.put("evaluate_num", store.getJSONArray("evaluates").size());
            return ok(o);
        });

        s.register("/api/shop_evaluates", p -> ok(ShopServer.page(store(s, p).getJSONArray("evaluates"), intParam(p, "page", 1))));

        s.register("/api/create_shop_order", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject store = store(s, p);
            JSONArray lines = OrderRoutes.lines(p);
            JSONArray goods = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < lines.size(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONObject item = find(store.getJSONArray("products"), "w_id", l.getIntValue("w_id"));
                if (item == null) {
                    throw fail(1, "本店没有该酒品");
                }
                JSONObject wine = s.wine(l.getIntValue("w_id"));
                if (item.getIntValue("stock") < l.getIntValue("w_num")) {
                    throw fail(1, wine.getString("name") + "库存不足");
                }
                JSONObject g = OrderRoutes.goods(wine, l.getIntValue("w_num"), item.getString("box_price"));
                total = total.add(money(g.getString("amount")));
                goods.add(g);
            }
            OrderRoutes.checkAmount(p, total);
            for (int i = 0; i < lines.size(); i++) {
                JSONObject item = find(store.getJSONArray("products"), "w_id", lines.getJSONObject(i).getIntValue("w_id"));
                item.put("stock", item.getIntValue("stock") - lines.getJSONObject(i).getIntValue("w_num"));
            }
            JSONObject order = OrderRoutes.create(s, user, 0, goods);
            order.put("shop_id", store.getIntValue("id"));
            order.put("name", store.getString("name"));
            order.put("phone", store.getString("phone"));
            return ok(order);
        });

        // top-level "price" (also in data) for delivery to lat/lng; farther than 3 km is an error
        s.register("/api/express_price", p -> {
            s.requireUser(p);
            JSONObject store = store(s, p);
            double lat = ShopServer.doubleParam(p, "lat");
            double lng = ShopServer.doubleParam(p, "lng");
            BigDecimal price = quote(store, lat, lng, intParam(p, "order_pack_num", 0));
            if (price == null) {
                throw fail(1, "您的收货地址超过三公里，本店只可自提");
            }
            JSONObject d = new JSONObject(true);
            d.put("price", money(price));
            d.put("distance", String.format("%.2f", km(store, lat, lng)));
            return ok(d).fluentPut("price", money(price));
        });

        // is_pickup "0" = delivery (fee quoted here from lat/lng), otherwise pickup
        s.register("/api/update_shop_order", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject order = OrderRoutes.unpaidOrder(s, p, user, 0);
            boolean delivery = "0".equals(param(p, "is_pickup"));
            BigDecimal shipping = BigDecimal.ZERO;
            if (delivery) {
                int boxes = 0;
                for (Object g : order.getJSONArray("goods")) {
                    boxes += ((JSONObject) g).getIntValue("w_num");
                }
                shipping = quote(s.store(order.get("shop_id")), ShopServer.doubleParam(p, "lat"), ShopServer.doubleParam(p, "lng"), boxes);
                if (shipping == null) {
                    throw fail(1, "您的收货地址超过三公里，本店只可自提");
                }
            }
            OrderRoutes.checkout(s, p, user, order, shipping);
            order.put("is_pickup", delivery ? 0 : 1);
            order.put("lat", ShopServer.doubleParam(p, "lat"));
            order.put("lng", ShopServer.doubleParam(p, "lng"));
            return ok(order);
        });
    }

    static JSONObject store(ShopServer s, Map<String, String> p) {
        JSONObject store = s.store(param(p, "shop_id"));
        if (store == null) {
            throw fail(1, "门店不存在");
        }
        return store;
    }

    /** A store as the list shows it. */
    static JSONObject summary(JSONObject store) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "location", "address", "path", "phone"}) {
            o.put(k, store.get(k));
        }
        return o;
    }

    /** A store's product: the wine with this store's box price and stock. */
    static JSONObject product(ShopServer s, JSONObject item) {
        JSONObject w = s.wine(item.get("w_id")).clone();
        w.put("box_price", item.getString("box_price"));
        w.put("stock", item.getIntValue("stock"));
        return w;
    }

    static double km(JSONObject store, double lat, double lng) {
        double la1 = Math.toRadians(store.getDoubleValue("lat")), la2 = Math.toRadians(lat);
        double dla = la2 - la1, dlo = Math.toRadians(lng - store.getDoubleValue("lng"));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** 8.00 plus 1.00 a box over 5, within RANGE_KM; null when farther. */
    static BigDecimal quote(JSONObject store, double lat, double lng, int boxes) {
        if (store == null || km(store, lat, lng) > RANGE_KM) {
            return null;
        }
        return new BigDecimal("8.00").add(new BigDecimal(Math.max(0, boxes - 5)));
    }
}

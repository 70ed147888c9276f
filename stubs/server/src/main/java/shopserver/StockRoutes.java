package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.intParam;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * The seller's own store: its settings, its stock (the store's "products") and restock orders from
 * the distribution center. A restock order is an order of order_type 2 for the store, priced from the
 * wines' last_contract_price; "submitted" is 0 until the seller confirms it (update_restock_order).
 */
public class StockRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/shop_setting_info", p -> ok(setting(s, ownStore(s, p))));

        s.register("/api/shop_setting", p -> {
            JSONObject store = ownStore(s, p);
            String name = need(p, "name", "请输入店铺名称");
            String message = need(p, "message", "请输入店铺寄语");
            store.put("name", name);
            store.put("message", message);
            store.put("updatetime", System.currentTimeMillis());
            return ok(null);
        });

        // data = {shop, goods: the wines that can be restocked, shop_stock: page `page` of the stock}
        s.register("/api/shop_stock", p -> {
            JSONObject store = ownStore(s, p);
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : store.getJSONArray("products")) {
                rows.add(stockRow(s, store, (JSONObject) o));
            }
            JSONObject d = new JSONObject(true);
            d.put("shop", setting(s, store));
            d.put("goods", s.list("wines"));
            d.put("shop_stock", ShopServer.page(rows, intParam(p, "page", 1)));
            return ok(d);
        });

        // shop_goods_id is the row's id (the wine's id in this store)
        s.register("/api/update_shop_stock", p -> {
            JSONObject store = ownStore(s, p);
            JSONObject item = find(store.getJSONArray("products"), "w_id", param(p, "shop_goods_id"));
            if (item == null) {
                throw fail(1, "商品不存在");
            }
            int num;
            try {
                num = Integer.parseInt(need(p, "stock_num", "请输入库存数量"));
            } catch (NumberFormatException e) {
                num = -1;
            }
            if (num < 0) {
                throw fail(1, "库存数量有误");
            }
            item.put("stock", num);
            return ok(null);
        });

        // w_info = [{"w_id":1,"w_num":2},…]; w_amount must match the stored last_contract_price
        s.register("/api/create_stock_restock_order", p -> {
            JSONObject store = ownStore(s, p);
            JSONObject user = s.requireUser(p);
            Map<String, String> q = new HashMap<>();
            q.put("wines", param(p, "w_info"));
            JSONArray lines = OrderRoutes.lines(q);
            JSONArray goods = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < lines.size(); i++) {
                JSONObject wine = s.wine(lines.getJSONObject(i).getIntValue("w_id"));
                if (wine == null) {
                    throw fail(1, "商品不存在");
                }
                JSONObject g = OrderRoutes.goods(wine, lines.getJSONObject(i).getIntValue("w_num"), wine.getString("last_contract_price"));
                total = total.add(money(g.getString("amount")));
                goods.add(g);
            }
            if (money(param(p, "w_amount")).compareTo(total) != 0) {
                throw fail(1, "订单金额有误，请刷新后重试");
            }
            JSONObject order = OrderRoutes.create(s, user, 2, goods);
            JSONObject shop = setting(s, store);
            order.put("shop_id", store.getIntValue("id"));
            order.put("name", store.getString("name"));
            order.put("phone", store.getString("phone"));
            order.put("addressee", shop.getString("shopowner"));
            order.put("addressee_phone", store.getString("phone"));
            order.put("addressee_address", store.getString("address"));
            order.put("submitted", 0);
            return ok(order);
        });

        s.register("/api/update_restock_order", p -> {
            JSONObject order = restockOrder(s, p);
            if (order.getIntValue("order_status") != 0 || order.getIntValue("submitted") == 1) {
                throw fail(1, "补货单已提交");
            }
            order.put("submitted", 1);
            return ok(order);
        });

        // the pay screen's restock order: {userinfo, order_info}
        s.register("/api/restock_order_info", p -> {
            JSONObject order = restockOrder(s, p);
            JSONObject d = new JSONObject(true);
            d.put("userinfo", ShopServer.publicUser(s.requireUser(p)));
            d.put("order_info", order);
            return ok(d);
        });

        // the store's submitted restock orders, newest first
        s.register("/api/stock_restock_order_list", p -> {
            JSONObject store = ownStore(s, p);
            List<JSONObject> out = new ArrayList<>();
            for (Object o : s.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (isRestock(order, store) && order.getIntValue("submitted") == 1) {
                    out.add(order);
                }
            }
            Collections.reverse(out);
            return ok(ShopServer.page(out, intParam(p, "page", 1)));
        });
    }

    /** The store named by "shop_id" (or the user's own), which must be the user's. */
    static JSONObject ownStore(ShopServer s, Map<String, String> p) {
        JSONObject user = s.requireUser(p);
        String id = param(p, "shop_id");
        JSONObject store = s.store(id.isEmpty() ? user.getString("shop_id") : id);
        if (store == null) {
            throw fail(1, "门店不存在");
        }
        if (store.getIntValue("user_id") != user.getIntValue("id")) {
            throw fail(1, "无权管理该门店");
        }
        return store;
    }

    static boolean isRestock(JSONObject order, JSONObject store) {
        return order.getIntValue("order_type") == 2 && order.getIntValue("shop_id") == store.getIntValue("id")
                && order.getIntValue("order_status") != 9;
    }

    /** The seller's restock order named by "order_number". */
    static JSONObject restockOrder(ShopServer s, Map<String, String> p) {
        JSONObject user = s.requireUser(p);
        JSONObject order = find(s.list("orders"), "order_number", need(p, "order_number", "订单号不能为空"));
        JSONObject store = order == null ? null : s.store(order.get("shop_id"));
        if (store == null || !isRestock(order, store) || store.getIntValue("user_id") != user.getIntValue("id")) {
            throw fail(1, "订单不存在");
        }
        return order;
    }

    /** The store as its settings and the restock address show it. */
    static JSONObject setting(ShopServer s, JSONObject store) {
        JSONObject o = StoreRoutes.summary(store);
        JSONObject owner = find(s.list("users"), "id", store.get("user_id"));
        o.put("message", store.getString("message"));
        o.put("shopowner", owner == null ? "" : owner.getString("user_name"));
        o.put("province", "");
        o.put("city", "");
        o.put("area", "");
        o.put("updatetime", store.getLongValue("updatetime"));
        JSONArray banners = new JSONArray();
        for (Object b : store.getJSONArray("banners")) {
            String path = ((JSONObject) b).getString("path");
            banners.add(new JSONObject(true).fluentPut("path", path).fluentPut("img", "{host}/files/" + path));
        }
        o.put("banners", banners);
        return o;
    }

    /** One stock row: the store's item with the wine's prices, its sales and whether a restock is under way. */
    static JSONObject stockRow(ShopServer s, JSONObject store, JSONObject item) {
        int wId = item.getIntValue("w_id");
        JSONObject wine = s.wine(wId);
        int sold = 0;
        int restocking = 0;
        for (Object o : s.list("orders")) {
            JSONObject order = (JSONObject) o;
            int status = order.getIntValue("order_status");
            boolean sale = order.getIntValue("order_type") == 0 && order.getIntValue("shop_id") == store.getIntValue("id")
                    && (status == 1 || status == 5 || status == 6 || status == 8);
            boolean open = isRestock(order, store) && order.getIntValue("submitted") == 1 && (status == 0 || status == 1 || status == 5);
            for (Object g : order.getJSONArray("goods")) {
                if (((JSONObject) g).getIntValue("w_id") == wId) {
                    sold += sale ? ((JSONObject) g).getIntValue("w_num") : 0;
                    restocking = open ? 1 : restocking;
                }
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("id", wId);
        r.put("shop_id", store.getIntValue("id"));
        r.put("goods_id", wId);
        r.put("name", wine.getString("name"));
        r.put("sale_amount", sold);
        r.put("box_price", item.getString("box_price"));
        r.put("group_price", wine.getString("group_price"));
        r.put("trade_price", wine.getString("trade_price"));
        r.put("amount", item.getIntValue("stock"));
        r.put("sg_status", restocking);
        return r;
    }
}

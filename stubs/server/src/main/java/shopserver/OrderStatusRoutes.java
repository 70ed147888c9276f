package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.intParam;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * What the buyer does with an order: cancel (status 2, from 0 or 1; a store order's stock goes back
 * to the store and its coupon back to the user), delete (9, from 2 or 7), confirm receipt (6, from
 * 5); and the comment on a received store order (6 → 8), kept with the order and on the store's
 * page.
 */
public class OrderStatusRoutes implements ShopServer.Routes {

    static final String[] SCORES = {"很好", "好", "一般"};

    @Override
    public void register(final ShopServer s) {
        s.register("/api/update_order_status", p -> {
            JSONObject order = own(s, p);
            int from = order.getIntValue("order_status");
            int to = intParam(p, "status", -1);
            boolean allowed = to == 2 ? from == 0 || from == 1 : to == 9 ? from == 2 || from == 7 : to == 6 && from == 5;
            if (!allowed) {
                throw fail(1, to == 2 || to == 9 || to == 6 ? "订单状态已改变，无法操作" : "参数错误：status");
            }
            if (to == 2) {
                JSONObject store = order.getIntValue("order_type") == 0 ? s.store(order.get("shop_id")) : null;
                for (int i = 0; store != null && i < order.getJSONArray("goods").size(); i++) {
                    JSONObject g = order.getJSONArray("goods").getJSONObject(i);
                    JSONObject item = find(store.getJSONArray("products"), "w_id", g.getIntValue("w_id"));
                    if (item != null) {
                        item.put("stock", item.getIntValue("stock") + g.getIntValue("w_num"));
                    }
                }
                JSONObject coupon = find(s.list("coupons"), "order_number", order.getString("order_number"));
                if (coupon != null) {
                    coupon.put("status", 1);
                    coupon.put("order_number", "");
                }
            }
            order.put("order_status", to);
            return ok(null);
        });

        // data = {order: {order_type, order_detail: [{w_id, w_name, cover_id, cover}]}, shop: {id, name}}
        s.register("/api/evaluate_order_info", p -> {
            JSONObject order = toEvaluate(s, p);
            JSONObject store = s.store(order.get("shop_id"));
            JSONArray detail = new JSONArray();
            for (Object o : order.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                JSONObject wine = s.wine(g.get("w_id"));
                detail.add(new JSONObject(true).fluentPut("w_id", g.getIntValue("w_id")).fluentPut("w_name", g.getString("w_name"))
                        .fluentPut("cover_id", String.valueOf(g.getIntValue("w_id")))
                        .fluentPut("cover", wine == null ? "" : wine.getString("coverimage")));
            }
            JSONObject d = new JSONObject(true);
            d.put("order", new JSONObject(true).fluentPut("order_number", order.getString("order_number"))
                    .fluentPut("order_type", order.getIntValue("order_type")).fluentPut("order_detail", detail));
            d.put("shop", new JSONObject(true).fluentPut("id", store.getIntValue("id")).fluentPut("name", store.getString("name")));
            return ok(d);
        });

        // wines_comments = [{w_id, w_score 1-3, w_comment, …}]; shop_score 1 good, 2 fair, 3 bad
        s.register("/api/create_evaluate", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject order = toEvaluate(s, p);
            JSONObject store = s.store(order.get("shop_id"));
            if (!String.valueOf(store.get("id")).equals(param(p, "shop_id"))) {
                throw fail(1, "门店不存在");
            }
            int shopScore = intParam(p, "shop_score", 0);
            if (shopScore < 1 || shopScore > 3) {
                throw fail(1, "请选择店铺评价");
            }
            JSONArray sent;
            try {
                sent = JSON.parseArray(param(p, "wines_comments"));
            } catch (RuntimeException e) {
                throw fail(1, "评价内容有误");
            }
            JSONArray comments = new JSONArray();
            for (int i = 0; sent != null && i < sent.size(); i++) {
                JSONObject c = sent.getJSONObject(i);
                JSONObject g = find(order.getJSONArray("goods"), "w_id", c.getIntValue("w_id"));
                int score = c.getIntValue("w_score");
                if (g == null || score < 1 || score > 3) {
                    throw fail(1, "评价内容有误");
                }
                comments.add(new JSONObject(true).fluentPut("w_id", g.getIntValue("w_id")).fluentPut("w_name", g.getString("w_name"))
                        .fluentPut("w_comment", c.getString("w_comment") == null ? "" : c.getString("w_comment"))
                        .fluentPut("w_score", SCORES[score - 1]));
            }
            JSONArray evaluates = store.getJSONArray("evaluates");
            JSONObject e = new JSONObject(true);
            e.put("id", ShopServer.nextId(evaluates));
            e.put("create_time", System.currentTimeMillis());
            String name = user.getString("nickname");
            e.put("evaluate_name", name == null || name.isEmpty() ? user.getString("phone") : name);
            e.put("shop_comment", param(p, "shop_comment"));
            e.put("shop_score", shopScore);
            e.put("comments", comments);
            e.put("order_number", order.getString("order_number"));
            evaluates.add(0, e);
            order.put("evaluate", e);
            order.put("order_status", 8);
            return ok(null);
        });
    }

    /** The user's own order named by "order_number" (deleted ones are gone). */
    static JSONObject own(ShopServer s, Map<String, String> p) {
        JSONObject user = s.requireUser(p);
        JSONObject order = find(s.list("orders"), "order_number", need(p, "order_number", "订单号不能为空"));
        if (order == null || order.getIntValue("user_id") != user.getIntValue("id") || order.getIntValue("order_status") == 9) {
            throw fail(1, "订单不存在");
        }
        return order;
    }

    /** The user's received store order, not yet commented on. */
    static JSONObject toEvaluate(ShopServer s, Map<String, String> p) {
        JSONObject order = own(s, p);
        if (order.getIntValue("order_status") != 6 || s.store(order.get("shop_id")) == null) {
            throw fail(1, order.getIntValue("order_status") == 8 ? "该订单已评价" : "该订单不能评价");
        }
        return order;
    }
}

package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * The user's order lists and order detail, and what store and contract orders share: parsing the
 * sent wines, making an order, and the checkout step (address, coupon, totals).
 *
 * order_type: 0 store order, 1 contract (gou) order, 2 restock. order_status: 0 awaiting payment,
 * 1 awaiting delivery, 2 closed, 5 awaiting receipt, 6 to evaluate, 7 expired, 8 received,
 * 9 deleted (left out of lists).
 */
public class OrderRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/shop_order_lists", p -> ok(ShopServer.page(userOrders(s, s.requireUser(p), 0), ShopServer.intParam(p, "page", 1))));
        s.register("/api/gou_order_lists", p -> ok(ShopServer.page(userOrders(s, s.requireUser(p), 1), ShopServer.intParam(p, "page", 1))));

        // the buyer's order, or an order of the seller's store
        s.register("/api/order_info", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject order = find(s.list("orders"), "order_number", need(p, "order_number", "订单号不能为空"));
            if (order == null || order.getIntValue("order_status") == 9
                    || order.getIntValue("user_id") != user.getIntValue("id")
                    && (user.getIntValue("shop_id") == 0 || user.getIntValue("shop_id") != order.getIntValue("shop_id"))) {
                throw fail(1, "订单不存在");
            }
            return ok(order);
        });
    }

    /** The user's orders of one type, newest first, deleted ones left out. */
    static List<JSONObject> userOrders(ShopServer s, JSONObject user, int type) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("user_id") == user.getIntValue("id") && order.getIntValue("order_type") == type
                    && order.getIntValue("order_status") != 9) {
                out.add(order);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return (b.getString("create_time") + b.getString("order_number"))
                        .compareTo(a.getString("create_time") + a.getString("order_number"));
            }
        });
        return out;
    }

    /** The "wines" parameter, [{"w_id":7,"w_num":2},…], as checked lines. */
    static JSONArray lines(Map<String, String> p) {
        JSONArray lines;
        try {
            lines = JSON.parseArray(need(p, "wines", "请选择商品"));
        } catch (RuntimeException e) {
            throw fail(1, "商品信息有误");
        }
        if (lines == null || lines.isEmpty()) {
            throw fail(1, "请选择商品");
        }
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            if (l == null || l.getIntValue("w_id") <= 0 || l.getIntValue("w_num") <= 0) {
                throw fail(1, "商品信息有误");
            }
        }
        return lines;
    }

    /** One goods line of an order. */
    static JSONObject goods(JSONObject wine, int num, String price) {
        JSONObject g = new JSONObject(true);
        g.put("w_id", wine.getIntValue("id"));
        g.put("w_name", wine.getString("name"));
        g.put("w_num", num);
        g.put("price", price);
        g.put("amount", money(money(price).multiply(new BigDecimal(num))));
        return g;
    }

    /** The "amount" the app worked out must match the stored prices. */
    static void checkAmount(Map<String, String> p, BigDecimal total) {
        String amount = param(p, "amount");
        if (!amount.isEmpty() && money(amount).compareTo(total) != 0) {
            throw fail(1, "订单金额有误，请刷新后重试");
        }
    }

    /** A new unpaid order of the user, kept in "orders". */
    static JSONObject create(ShopServer s, JSONObject user, int type, JSONArray goods) {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < goods.size(); i++) {
            total = total.add(money(goods.getJSONObject(i).getString("amount")));
        }
        Date now = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject o = new JSONObject(true);
        o.put("order_number", s.newOrderNumber());
        o.put("order_type", type);
        o.put("order_status", 0);
        o.put("user_id", user.getIntValue("id"));
        o.put("shop_id", 0);
        o.put("con_id", 0);
        o.put("name", "");
        o.put("phone", "");
        o.put("goods", goods);
        o.put("goods_amount", money(total));
        o.put("shipping_amount", "0.00");
        o.put("coupon_id", 0);
        o.put("coupon_amount", "0.00");
        o.put("discount_amount", money(total));
        o.put("order_amount", money(total));
        o.put("addressee", "");
        o.put("addressee_phone", "");
        o.put("addressee_address", "");
        o.put("lat", 0);
        o.put("lng", 0);
        o.put("is_pickup", 0);
        o.put("shipping_status", 0);
        o.put("bill_status", 0);
        o.put("order_pay", type);
        o.put("create_time", f.format(now));
        o.put("end_pay_date", f.format(new Date(now.getTime() + 30 * 60 * 1000L)));
        s.list("orders").add(o);
        return o;
    }

    /** The user's unpaid order of this type named by "order_number". */
    static JSONObject unpaidOrder(ShopServer s, Map<String, String> p, JSONObject user, int type) {
        JSONObject o = find(s.list("orders"), "order_number", need(p, "order_number", "订单号不能为空"));
        if (o == null || o.getIntValue("user_id") != user.getIntValue("id") || o.getIntValue("order_type") != type
                || o.getIntValue("order_status") == 9) {
            throw fail(1, "订单不存在");
        }
        if (o.getIntValue("order_status") != 0) {
            throw fail(1, "订单状态已改变，无法修改");
        }
        return o;
    }

    /**
     * Sets the address and coupon sent ("coupon_id" 0 or empty = none) and the shipping fee, and
     * works the totals out again from the stored goods amount: order_amount = goods + shipping − coupon.
     */
    static void checkout(ShopServer s, Map<String, String> p, JSONObject user, JSONObject order, BigDecimal shipping) {
        String addressee = need(p, "addressee", "请选择收货地址");
        String phone = need(p, "addressee_phone", "请选择收货地址");
        String address = need(p, "addressee_address", "请选择收货地址");
        BigDecimal goods = money(order.getString("goods_amount"));
        String number = order.getString("order_number");
        String couponId = param(p, "coupon_id");
        JSONObject coupon = null;
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            coupon = find(s.list("coupons"), "id", couponId);
            if (coupon == null || coupon.getIntValue("user_id") != user.getIntValue("id")) {
                throw fail(1, "优惠券不存在");
            }
            long now = System.currentTimeMillis();
            if (coupon.getIntValue("status") != 1 && !number.equals(coupon.getString("order_number"))
                    || now < coupon.getLongValue("start_time") || now > coupon.getLongValue("end_time")) {
                throw fail(1, "优惠券不可用");
            }
            if (goods.compareTo(money(coupon.getString("achieve"))) < 0) {
                throw fail(1, "未达到优惠券使用条件");
            }
        }
        // The "discount_amount" the app worked out (the goods less the coupon) must match too.
        String discount = param(p, "discount_amount");
        BigDecimal expected = goods.subtract(coupon == null ? BigDecimal.ZERO : money(coupon.getString("reduce")));
        if (!discount.isEmpty() && money(discount).compareTo(expected.max(BigDecimal.ZERO)) != 0) {
            throw fail(1, "订单金额有误，请刷新后重试");
        }
        JSONObject previous = find(s.list("coupons"), "order_number", number);
        if (previous != null) {
            previous.put("status", 1);
            previous.put("order_number", "");
        }
        BigDecimal reduce = BigDecimal.ZERO;
        if (coupon != null) {
            coupon.put("status", 2);
            coupon.put("order_number", number);
            reduce = money(coupon.getString("reduce"));
        }
        BigDecimal discounted = goods.subtract(reduce).max(BigDecimal.ZERO);
        order.put("addressee", addressee);
        order.put("addressee_phone", phone);
        order.put("addressee_address", address);
        order.put("coupon_id", coupon == null ? 0 : coupon.getIntValue("id"));
        order.put("coupon_amount", money(reduce));
        order.put("discount_amount", money(discounted));
        order.put("shipping_amount", money(shipping));
        order.put("order_amount", money(discounted.add(shipping)));
    }
}

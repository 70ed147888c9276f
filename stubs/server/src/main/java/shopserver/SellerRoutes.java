package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.intParam;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

/**
 * The seller's manager (the user's "shop_id"): dashboard, account and its log, the customers' orders
 * of the shop, and invoices ("bills", one per order: bill_create sets the order's bill_status 1,
 * making the invoice sets the bill's status 1 and the order's bill_status 2).
 * A user's money (see balance()): the income of the shop's completed orders (6, 8) and the user's
 * commissions, less the "withdrawals" (user_id, amount, createtime in ms).
 */
public class SellerRoutes implements ShopServer.Routes {

    static final String PAID = ",1,5,6,8,";
    static final String DONE = ",6,8,";
    static final String HELD = ",1,5,";

    @Override
    public void register(final ShopServer s) {
        s.register("/api/shop_home", p -> {
            JSONObject me = seller(s, p);
            JSONObject store = s.store(me.get("shop_id"));
            JSONObject shop = store.clone();
            JSONArray banners = new JSONArray();
            for (Object b : store.getJSONArray("banners")) {
                JSONObject c = ((JSONObject) b).clone();
                c.put("img", "{host}/files/" + c.getString("path"));
                banners.add(c);
            }
            shop.put("banners", banners);
            shop.put("updatetime", System.currentTimeMillis());
            Set<Integer> customers = new HashSet<>();
            Map<Integer, int[]> sold = new LinkedHashMap<>();
            for (Object x : store.getJSONArray("products")) {
                sold.put(((JSONObject) x).getIntValue("w_id"), new int[2]);
            }
            for (JSONObject o : orders(s, me, PAID)) {
                boolean now = CenterRoutes.thisMonth(time(o));
                if (now) {
                    customers.add(o.getIntValue("user_id"));
                }
                for (Object g : o.getJSONArray("goods")) {
                    int[] n = sold.get(((JSONObject) g).getIntValue("w_id"));
                    if (n != null) {
                        n[0] += now ? ((JSONObject) g).getIntValue("w_num") : 0;
                        n[1] += ((JSONObject) g).getIntValue("w_num");
                    }
                }
            }
            JSONArray sales = new JSONArray();
            for (Map.Entry<Integer, int[]> e : sold.entrySet()) {
                sales.add(new JSONObject(true).fluentPut("goods_name", s.wine(e.getKey()).getString("name"))
                        .fluentPut("month_sales", e.getValue()[0]).fluentPut("total_sales", e.getValue()[1]));
            }
            JSONObject d = new JSONObject(true);
            d.put("shop", shop);
            d.put("userinfo", new JSONObject(true).fluentPut("balance", money(balance(s, me))).fluentPut("amount", income(s, me, DONE, false)));
            d.put("month", new JSONObject(true).fluentPut("income", income(s, me, DONE, true)).fluentPut("customer", customers.size()));
            d.put("sales_goods", sales);
            return ok(d);
        });

        // the first page of the log; shop_account_more page n gives the page after it
        s.register("/api/shop_account", p -> {
            JSONObject me = seller(s, p);
            JSONObject d = new JSONObject(true);
            d.put("userinfo", new JSONObject(true).fluentPut("balance", money(balance(s, me)))
                    .fluentPut("freeze", income(s, me, HELD, false)).fluentPut("income_total", income(s, me, DONE, false)));
            d.put("month", new JSONObject(true).fluentPut("income", income(s, me, DONE, true)));
            d.put("amount_log", page(log(s, me), 1));
            return ok(d);
        });
        s.register("/api/shop_account_more", p -> ok(new JSONObject(true)
                .fluentPut("amount_log", page(log(s, seller(s, p)), intParam(p, "page", 1) + 1))));

        s.register("/api/shop_user_order_lists", p -> ok(page(orders(s, seller(s, p), PAID), intParam(p, "page", 1))));

        // status 0 waiting, 1 made; newest (last made) first
        s.register("/api/bill_lists", p -> {
            JSONObject me = seller(s, p);
            if (me.getIntValue("shop_id") != intParam(p, "shop_id", 0)) {
                throw fail(1, "未授权");
            }
            List<JSONObject> out = new ArrayList<>();
            JSONArray bills = s.list("bills");
            for (int i = bills.size() - 1; i >= 0; i--) {
                JSONObject b = bills.getJSONObject(i);
                if (b.getIntValue("shop_id") == me.getIntValue("shop_id") && b.getIntValue("status") == intParam(p, "status", 0)) {
                    out.add(b);
                }
            }
            return ok(page(out, intParam(p, "page", 1)));
        });

        s.register("/api/update_bill_status", p -> {
            JSONObject me = seller(s, p);
            JSONObject bill = find(s.list("bills"), "id", need(p, "bill_id", "发票不存在"));
            if (bill == null || bill.getIntValue("shop_id") != me.getIntValue("shop_id")) {
                throw fail(1, "发票不存在");
            }
            if (bill.getIntValue("status") != 0) {
                throw fail(1, "该发票已开具");
            }
            bill.put("status", 1);
            JSONObject order = find(s.list("orders"), "order_number", bill.getString("order_number"));
            if (order != null) {
                order.put("bill_status", 2);
            }
            return ok(bill);
        });

        // is_com 1 company (name and tax code), 2 person (name)
        s.register("/api/bill_create", p -> {
            JSONObject me = s.requireUser(p);
            JSONObject order = find(s.list("orders"), "order_number", need(p, "order_number", "订单号不能为空"));
            if (order == null || order.getIntValue("user_id") != me.getIntValue("id") || !DONE.contains("," + order.getIntValue("order_status") + ",")) {
                throw fail(1, "该订单不能开票");
            }
            if (order.getIntValue("bill_status") != 0) {
                throw fail(1, "该订单已申请开票");
            }
            int com = intParam(p, "is_com", 2) == 1 ? 1 : 2;
            JSONObject b = new JSONObject(true);
            b.put("id", ShopServer.nextId(s.list("bills")));
            b.put("shop_id", order.getIntValue("shop_id"));
            b.put("user_id", me.getIntValue("id"));
            b.put("order_number", order.getString("order_number"));
            b.put("createtime", System.currentTimeMillis());
            b.put("amount", order.getString("order_amount"));
            b.put("is_com", com);
            b.put("company_name", need(p, "company_name", com == 1 ? "请输入单位名称" : "请输入个人姓名"));
            b.put("tax_code", com == 1 ? need(p, "tax_code", "请输入企业税号") : "");
            b.put("status", 0);
            for (String k : new String[]{"addressee", "addressee_phone", "addressee_address"}) {
                b.put(k, order.getString(k));
            }
            s.list("bills").add(b);
            order.put("bill_status", 1);
            return ok(b);
        });
    }

    static JSONObject seller(ShopServer s, Map<String, String> p) {
        JSONObject me = s.requireUser(p);
        if (s.store(me.get("shop_id")) == null) {
            throw fail(1, "未授权");
        }
        return me;
    }

    /** The store orders of the seller's shop whose order_status is in statuses, newest first. */
    static List<JSONObject> orders(ShopServer s, JSONObject me, String statuses) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (o.getIntValue("order_type") == 0 && o.getIntValue("shop_id") == me.getIntValue("shop_id")
                    && statuses.contains("," + o.getIntValue("order_status") + ",")) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    static long time(JSONObject order) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getString("create_time")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String income(ShopServer s, JSONObject me, String statuses, boolean month) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject o : orders(s, me, statuses)) {
            if (!month || CenterRoutes.thisMonth(time(o))) {
                t = t.add(money(o.getString("order_amount")));
            }
        }
        return money(t);
    }

    /** What the user may withdraw. */
    public static BigDecimal balance(ShopServer s, JSONObject user) {
        List<JSONObject> log = log(s, user);
        return log.isEmpty() ? BigDecimal.ZERO : money(log.get(0).getString("balance"));
    }

    /** Every change of the user's money, newest first, each with the balance after it. */
    static List<JSONObject> log(ShopServer s, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        if (me.getIntValue("shop_id") != 0) {
            for (JSONObject o : orders(s, me, DONE)) {
                out.add(entry(time(o), "订单收入", money(o.getString("order_amount"))));
            }
        }
        for (JSONObject pr : CenterRoutes.profits(s, me)) {
            out.add(entry(pr.getLongValue("createtime"), "推广佣金", money(pr.getString("commission"))));
        }
        for (Object x : s.list("withdrawals")) {
            JSONObject w = (JSONObject) x;
            if (w.getIntValue("user_id") == me.getIntValue("id")) {
                out.add(entry(w.getLongValue("createtime"), "提现", money(w.getString("amount")).negate()));
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("add_time"), b.getLongValue("add_time")));
        BigDecimal balance = BigDecimal.ZERO;
        for (JSONObject e : out) {
            balance = balance.add((BigDecimal) e.remove("change"));
            e.put("balance", money(balance));
        }
        Collections.reverse(out);
        return out;
    }

    static JSONObject entry(long time, String what, BigDecimal change) {
        return new JSONObject(true).fluentPut("add_time", time)
                .fluentPut("remark", what + " " + (change.signum() < 0 ? "" : "+") + money(change)).fluentPut("change", change);
    }
}

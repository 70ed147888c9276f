package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.intParam;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;
import static shopserver.ShopServer.param;

/**
 * The operator centre (role 4/5) and the agency centre (role 2/3). "profits": user_id earns commission
 * from the order of from_id; a user's customers are the users whose "referee_id" is theirs, and an
 * operator's agencies are the role 2/3 users among them.
 */
public class CenterRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        // type 1: the commissions; type 2: the agencies, with what each brought
        s.register("/api/operator_center", p -> {
            JSONObject me = role(s, p, "您不是运营中心", 4, 5);
            List<JSONObject> mine = profits(s, me);
            List<JSONObject> rows = new ArrayList<>();
            if ("2".equals(param(p, "type"))) {
                for (JSONObject a : invited(s, me)) {
                    if (a.getIntValue("role") == 2 || a.getIntValue("role") == 3) {
                        JSONObject store = s.store(a.get("shop_id"));
                        rows.add(brought(s, mine, a, true, "month_profit", "total_profit")
                                .fluentPut("shop_name", store == null ? name(a) : store.getString("name"))
                                .fluentPut("shop_phone", store == null ? a.getString("phone") : store.getString("phone")));
                    }
                }
            } else {
                rows = rows(s, mine);
            }
            return ok(summary(s, me, mine, page(rows, intParam(p, "page", 1))));
        });

        // type 1: the commissions; type 2: the customers, with what each brought
        s.register("/api/shop_center", p -> {
            JSONObject me = role(s, p, "您不是代理商", 2, 3);
            List<JSONObject> mine = profits(s, me);
            List<JSONObject> rows = new ArrayList<>();
            if ("2".equals(param(p, "type"))) {
                for (JSONObject c : invited(s, me)) {
                    rows.add(brought(s, mine, c, false, "month_commission", "total_commission")
                            .fluentPut("user_name", name(c)).fluentPut("user_phone", c.getString("phone")));
                }
            } else {
                rows = rows(s, mine);
            }
            return ok(summary(s, me, mine, page(rows, intParam(p, "page", 1))));
        });

        s.register("/api/junior_list", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : invited(s, s.requireUser(p))) {
                rows.add(new JSONObject(true).fluentPut("user_name", name(u)).fluentPut("phone", u.getString("phone")));
            }
            return ok(page(rows, intParam(p, "page", 1)));
        });
    }

    static JSONObject role(ShopServer s, Map<String, String> p, String msg, int... roles) {
        JSONObject me = s.requireUser(p);
        for (int r : roles) {
            if (me.getIntValue("role") == r) {
                return me;
            }
        }
        throw fail(1, msg);
    }

    static String name(JSONObject u) {
        String n = u.getString("user_name");
        return n == null || n.isEmpty() ? u.getString("phone") : n;
    }

    static List<JSONObject> invited(ShopServer s, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("users")) {
            if (((JSONObject) o).getIntValue("referee_id") == me.getIntValue("id")) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** The user's commissions, newest first. */
    static List<JSONObject> profits(ShopServer s, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("profits")) {
            if (((JSONObject) o).getIntValue("user_id") == me.getIntValue("id")) {
                out.add((JSONObject) o);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime")));
        return out;
    }

    /** This month's and all the commissions that came from who's orders (with invitees: their customers' too). */
    static JSONObject brought(ShopServer s, List<JSONObject> profits, JSONObject who, boolean invitees, String month, String total) {
        List<JSONObject> via = new ArrayList<>();
        for (JSONObject pr : profits) {
            JSONObject buyer = ShopServer.find(s.list("users"), "id", pr.get("from_id"));
            if (pr.getIntValue("from_id") == who.getIntValue("id")
                    || invitees && buyer != null && buyer.getIntValue("referee_id") == who.getIntValue("id")) {
                via.add(pr);
            }
        }
        return new JSONObject(true).fluentPut(month, sum(via, true)).fluentPut(total, sum(via, false));
    }

    static boolean thisMonth(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMM");
        return f.format(new Date(millis)).equals(f.format(new Date()));
    }

    static String sum(List<JSONObject> profits, boolean month) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject pr : profits) {
            if (!month || thisMonth(pr.getLongValue("createtime"))) {
                t = t.add(money(pr.getString("commission")));
            }
        }
        return money(t);
    }

    static List<JSONObject> rows(ShopServer s, List<JSONObject> profits) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pr : profits) {
            JSONObject buyer = ShopServer.find(s.list("users"), "id", pr.get("from_id"));
            String who = buyer == null ? "" : name(buyer);
            JSONObject o = new JSONObject(true);
            o.put("days", new SimpleDateFormat("yyyy-MM-dd").format(new Date(pr.getLongValue("createtime"))));
            o.put("name", who);
            o.put("user_name", who);
            o.put("commission", pr.getString("commission"));
            o.put("updatetime", pr.getLongValue("createtime"));
            out.add(o);
        }
        return out;
    }

    static JSONObject summary(ShopServer s, JSONObject me, List<JSONObject> mine, List<?> detail) {
        JSONObject d = new JSONObject(true);
        d.put("all_data", new JSONObject(true).fluentPut("profit", sum(mine, false))
                .fluentPut("total_customer", invited(s, me).size())
                .fluentPut("updatetime", mine.isEmpty() ? System.currentTimeMillis() : mine.get(0).getLongValue("createtime")));
        d.put("month_data", new JSONObject(true).fluentPut("profit", sum(mine, true)));
        d.put("detail_data", detail);
        return d;
    }
}

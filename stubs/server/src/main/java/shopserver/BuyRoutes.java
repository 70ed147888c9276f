package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;

/**
 * The buy tab: banners, wines and contracts, a contract's wines, contract orders (priced from the
 * contract prices, at least 5 boxes, VIP users only), search and the wine page.
 */
public class BuyRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/gou", p -> {
            JSONObject banners = s.data().getJSONObject("buy_banners");
            JSONArray contracts = new JSONArray();
            for (Object c : s.list("contracts")) {
                contracts.add(bean((JSONObject) c, null));
            }
            JSONObject d = new JSONObject(true);
            d.put("banner_top", banners.getJSONArray("top"));
            d.put("banner_middle", banners.getJSONArray("middle"));
            d.put("banner_buttom", banners.getJSONArray("bottom"));
            d.put("wines", s.list("wines"));
            d.put("contracts", contracts);
            return ok(d);
        });

        // the contract's wines, each at its contract price; the cover is that of its first wine
        s.register("/api/gou_info", p -> {
            JSONObject contract = find(s.list("contracts"), "id", need(p, "con_id", "合约不存在"));
            if (contract == null) {
                throw fail(1, "合约不存在");
            }
            JSONArray wines = new JSONArray();
            for (Object x : contract.getJSONArray("wines")) {
                JSONObject w = s.wine(((JSONObject) x).getIntValue("w_id")).clone();
                w.put("c_box_contract_price", ((JSONObject) x).getString("c_box_contract_price"));
                wines.add(w);
            }
            JSONObject d = new JSONObject(true);
            d.put("wines", wines);
            d.put("coverimage", wines.isEmpty() ? "" : wines.getJSONObject(0).getString("coverimage"));
            return ok(d);
        });

        s.register("/api/create_gou_order", p -> {
            JSONObject user = s.requireUser(p);
            if (user.getIntValue("role") == 1) {
                throw fail(1, "只有vip用户才能购买");
            }
            if (user.getIntValue("role") == 3) {
                throw fail(1, "请在商家中心进行补货！");
            }
            JSONObject contract = find(s.list("contracts"), "id", need(p, "con_id", "合约不存在"));
            if (contract == null) {
                throw fail(1, "合约不存在");
            }
            JSONArray lines = OrderRoutes.lines(p);
            JSONArray goods = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            int boxes = 0;
            for (int i = 0; i < lines.size(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONObject item = find(contract.getJSONArray("wines"), "w_id", l.getIntValue("w_id"));
                if (item == null) {
                    throw fail(1, "该合约不包含此酒品");
                }
                JSONObject g = OrderRoutes.goods(s.wine(l.getIntValue("w_id")), l.getIntValue("w_num"), item.getString("c_box_contract_price"));
                total = total.add(money(g.getString("amount")));
                boxes += l.getIntValue("w_num");
                goods.add(g);
            }
            if (boxes < 5) {
                throw fail(1, "订单不足5箱");
            }
            OrderRoutes.checkAmount(p, total);
            JSONObject order = OrderRoutes.create(s, user, 1, goods);
            order.put("con_id", contract.getIntValue("id"));
            order.put("name", contract.getString("name"));
            return ok(order);
        });

        s.register("/api/update_gou_order", p -> {
            JSONObject user = s.requireUser(p);
            JSONObject order = OrderRoutes.unpaidOrder(s, p, user, 1);
            OrderRoutes.checkout(s, p, user, order, BigDecimal.ZERO);
            return ok(order);
        });

        // keyword in the Chinese or English name, any case
        s.register("/api/search", p -> {
            String keyword = need(p, "keyword", "请输入搜索内容").toLowerCase();
            JSONArray out = new JSONArray();
            for (Object o : s.list("wines")) {
                JSONObject w = (JSONObject) o;
                if (w.getString("name").toLowerCase().contains(keyword) || w.getString("en_name").toLowerCase().contains(keyword)) {
                    out.add(w);
                }
            }
            return ok(out);
        });

        // the wine and the contracts offering it, each at this wine's contract price
        s.register("/api/wine_info", p -> {
            JSONObject wine = s.wine(need(p, "w_id", "酒品不存在"));
            if (wine == null) {
                throw fail(1, "酒品不存在");
            }
            JSONObject w = wine.clone();
            JSONArray contracts = new JSONArray();
            for (Object c : s.list("contracts")) {
                if (find(((JSONObject) c).getJSONArray("wines"), "w_id", wine.get("id")) != null) {
                    contracts.add(bean((JSONObject) c, wine.getIntValue("id")));
                }
            }
            w.put("contracts", contracts);
            return ok(w);
        });
    }

    /**
     * A contract as the app's ContractsBean: its "wines" left out, c_box_contract_price that of
     * wine wineId, or the lowest of the contract when wineId is null.
     */
    static JSONObject bean(JSONObject contract, Integer wineId) {
        JSONObject o = contract.clone();
        o.remove("wines");
        BigDecimal price = null;
        for (Object x : contract.getJSONArray("wines")) {
            JSONObject item = (JSONObject) x;
            BigDecimal p = money(item.getString("c_box_contract_price"));
            if (wineId == null ? price == null || p.compareTo(price) < 0 : wineId == item.getIntValue("w_id")) {
                price = p;
            }
        }
        o.put("c_box_contract_price", price == null ? "0.00" : money(price));
        return o;
    }
}

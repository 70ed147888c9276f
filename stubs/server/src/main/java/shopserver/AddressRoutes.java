package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * The user's delivery addresses: list, create, edit, delete. Regions come as "id-name"
 * (e.g. "110000-北京市"); the user's first address becomes the default one.
 */
public class AddressRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/user_address", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONArray mine = new JSONArray();
            for (Object o : s.list("addresses")) {
                if (((JSONObject) o).getIntValue("user_id") == userId) {
                    mine.add(o);
                }
            }
            return ok(param(p, "page").isEmpty() ? mine : ShopServer.page(mine, ShopServer.intParam(p, "page", 1)));
        });

        s.register("/api/user_address_create", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONArray all = s.list("addresses");
            JSONObject a = new JSONObject(true);
            a.put("id", ShopServer.nextId(all));
            a.put("user_id", userId);
            fill(a, p);
            a.put("is_default", ShopServer.find(all, "user_id", userId) == null ? 1 : 0);
            all.add(a);
            return ok(a);
        });

        s.register("/api/user_address_edit", p -> ok(fill(mine(s, p), p)));

        s.register("/api/user_address_del", p -> {
            JSONObject a = mine(s, p);
            s.list("addresses").remove(a);
            if (a.getIntValue("is_default") == 1) {
                JSONObject next = ShopServer.find(s.list("addresses"), "user_id", a.get("user_id"));
                if (next != null) {
                    next.put("is_default", 1);
                }
            }
            return ok(null);
        });
    }

    /** The address named by "address_id", if it is the user's. */
    private static JSONObject mine(ShopServer s, Map<String, String> p) {
        int userId = s.requireUser(p).getIntValue("id");
        JSONObject a = ShopServer.find(s.list("addresses"), "id", need(p, "address_id", "地址不存在"));
        if (a == null || a.getIntValue("user_id") != userId) {
            throw fail(1, "地址不存在");
        }
        return a;
    }

    private static JSONObject fill(JSONObject a, Map<String, String> p) {
        String name = need(p, "name", "请输入收货人姓名");
        String phone = need(p, "phone", "请输入收货人联系电话");
        String[] province = region(param(p, "province"), false);
        String[] city = region(param(p, "city"), false);
        String[] area = region(param(p, "area"), true);
        a.put("address_name", name);
        a.put("address_mobile", phone);
        a.put("province", province[1]);
        a.put("province_id", province[0]);
        a.put("city", city[1]);
        a.put("city_id", city[0]);
        a.put("area", area[1]);
        a.put("area_id", area[0]);
        a.put("address_info", need(p, "address", "请输入详细地址"));
        a.put("address_code", param(p, "zip_code"));
        return a;
    }

    /** "id-name" split at the first '-'; an optional one may be blank ("-", as a city without areas gives). */
    private static String[] region(String v, boolean optional) {
        int i = v.indexOf('-');
        String[] r = i < 0 ? new String[]{"", v} : new String[]{v.substring(0, i), v.substring(i + 1)};
        if ((r[0].isEmpty() || r[1].isEmpty()) && !(optional && (r[0] + r[1]).isEmpty())) {
            throw fail(1, "请选择收货地区");
        }
        return r;
    }
}

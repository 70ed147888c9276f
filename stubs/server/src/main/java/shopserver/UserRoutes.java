package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;
import static shopserver.ShopServer.publicUser;

/**
 * Version, login, register, verify codes, password reset, the user, the default address and the
 * user's coupons.
 */
public class UserRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        // type 1 = Android → {version, url}
        s.register("/api/get_version", p -> {
            JSONObject v = s.data().getJSONObject("versions").getJSONObject(param(p, "type"));
            if (v == null) {
                throw fail(1, "未知的客户端类型");
            }
            return ok(v);
        });

        s.register("/api/user_login", p -> {
            JSONObject u = find(s.list("users"), "phone", need(p, "phone", "请输入手机号"));
            if (u == null || !u.getString("password").equalsIgnoreCase(need(p, "password", "请输入密码"))) {
                throw fail(1, "手机号或密码错误");
            }
            u.put("token", s.newToken());
            return ok(publicUser(u));
        });

        // verifyType 1 = register (phone must be free), 2 = reset password, 3 = pay password
        s.register("/api/user_send_verify", p -> {
            String phone = phone(p);
            String type = param(p, "verifyType");
            boolean taken = find(s.list("users"), "phone", phone) != null;
            if ("1".equals(type) && taken) {
                throw fail(1, "该手机号已注册");
            }
            if (!"1".equals(type) && !taken) {
                throw fail(1, "该手机号未注册");
            }
            s.sendVerifyCode(phone, type);
            return ok(null);
        });

        s.register("/api/user_register", p -> {
            String phone = phone(p);
            String password = password(p);
            JSONArray users = s.list("users");
            if (find(users, "phone", phone) != null) {
                throw fail(1, "该手机号已注册");
            }
            String referee = param(p, "referee");
            JSONObject inviter = referee.isEmpty() ? null : find(users, "invitation", referee);
            if (!referee.isEmpty() && inviter == null) {
                throw fail(1, "邀请码不存在");
            }
            s.checkVerifyCode(phone, need(p, "verify", "请输入验证码"));
            int id = ShopServer.nextId(users);
            JSONObject u = new JSONObject(true);
            u.put("id", id);
            u.put("phone", phone);
            u.put("password", password);
            u.put("token", s.newToken());
            u.put("role", 1);
            u.put("status", 0);
            u.put("nickname", "");
            u.put("user_name", phone);
            u.put("integral", 0);
            u.put("invitation", String.format("YC%04d", id));
            u.put("pay_pwd", "");
            u.put("qr_code", "");
            u.put("id_card", "");
            u.put("shop_id", 0);
            u.put("referee_id", inviter == null ? 0 : inviter.getIntValue("id"));
            u.put("device_id", param(p, "device_id"));
            users.add(u);
            return ok(publicUser(u));
        });

        s.register("/api/user_reset_password", p -> {
            String phone = phone(p);
            String password = password(p);
            JSONObject u = find(s.list("users"), "phone", phone);
            if (u == null) {
                throw fail(1, "该手机号未注册");
            }
            s.checkVerifyCode(phone, need(p, "verify", "请输入验证码"));
            u.put("password", password);
            u.put("token", s.newToken());
            return ok(publicUser(u));
        });

        s.register("/api/user", p -> ok(publicUser(s.requireUser(p))));

        // the default address, else the user's first one
        s.register("/api/user_address_default", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONObject first = null;
            for (Object o : s.list("addresses")) {
                JSONObject a = (JSONObject) o;
                if (a.getIntValue("user_id") == userId) {
                    if (a.getIntValue("is_default") == 1) {
                        return ok(a);
                    }
                    first = first == null ? a : first;
                }
            }
            if (first == null) {
                throw fail(1, "请先添加收货地址");
            }
            return ok(first);
        });

        // all the user's coupons (status 1 = usable, 2 = used, 3 = expired); paged only if asked
        s.register("/api/user_coupon", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONArray mine = new JSONArray();
            for (Object o : s.list("coupons")) {
                if (((JSONObject) o).getIntValue("user_id") == userId) {
                    mine.add(o);
                }
            }
            return ok(param(p, "page").isEmpty() ? mine : ShopServer.page(mine, ShopServer.intParam(p, "page", 1)));
        });
    }

    static String phone(java.util.Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw fail(1, "手机号格式不正确");
        }
        return phone;
    }

    /** The password as sent: the MD5 of the typed text, 32 hex digits. */
    static String password(java.util.Map<String, String> p) {
        String password = need(p, "password", "请输入密码");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            throw fail(1, "密码格式错误");
        }
        return password.toLowerCase();
    }
}

package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;
import static shopserver.ShopServer.publicUser;

/**
 * The "mine" tab's account paths: logout, nickname, login and trade passwords, certification, the
 * user's messages, cooperation applications, the scan's wine tastings, and the users' recommend
 * QR codes (img/qrN.png, made here with zxing from the invitation code).
 */
public class MineRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/user_logout", p -> {
            s.requireUser(p).put("token", "");
            return ok(null);
        });

        s.register("/api/user_upnickname", p -> {
            JSONObject u = s.requireUser(p);
            String nickname = need(p, "nickname", "请输入昵称");
            if (nickname.length() > 20) {
                throw fail(1, "昵称不能超过20个字");
            }
            u.put("nickname", nickname);
            return ok(null);
        });

        // all three are the MD5 of the typed text; a new token is issued
        s.register("/api/user_modify_password", p -> {
            JSONObject u = s.requireUser(p);
            if (!u.getString("password").equalsIgnoreCase(need(p, "old_pwd", "请输入原密码"))) {
                throw fail(1, "原密码错误");
            }
            String pwd = md5(p, "new_pwd");
            if (!pwd.equals(md5(p, "new_pwd_confirm"))) {
                throw fail(1, "两次密码不一致");
            }
            u.put("password", pwd);
            u.put("token", s.newToken());
            return ok(publicUser(u));
        });

        // the code must be one sent with verifyType 3; the id card must be the certified one
        s.register("/api/user_set_paypwd", p -> {
            JSONObject u = s.requireUser(p);
            String idCard = need(p, "id_card", "请输入身份证号");
            String verify = need(p, "verify", "请输入验证码");
            String pwd = need(p, "pay_pwd", "请输入交易密码");
            if (!pwd.matches("\\d{6}")) {
                throw fail(1, "交易密码须为6位数字");
            }
            if (!pwd.equals(param(p, "repay_pwd"))) {
                throw fail(1, "两次密码不一致");
            }
            if (u.getIntValue("status") != 1) {
                throw fail(1, "请先完成实名认证");
            }
            if (!idCard.equalsIgnoreCase(u.getString("id_card"))) {
                throw fail(1, "身份证号与实名认证不符");
            }
            JSONObject codes = s.data().getJSONObject("verify_codes");
            JSONObject sent = codes == null ? null : codes.getJSONObject(u.getString("phone"));
            if (sent == null || !"3".equals(sent.getString("type"))) {
                throw fail(1, "验证码错误");
            }
            s.checkVerifyCode(u.getString("phone"), verify);
            u.put("pay_pwd", pwd);
            return ok(null);
        });

        s.register("/api/user_validate", p -> {
            JSONObject u = s.requireUser(p);
            String name = need(p, "user_name", "请输入真实姓名");
            String idCard = need(p, "id_card", "请输入身份证号").toUpperCase();
            if (!idCard.matches("\\d{17}[\\dX]")) {
                throw fail(1, "身份证号格式不正确");
            }
            if (u.getIntValue("status") == 1) {
                throw fail(1, "已认证");
            }
            u.put("user_name", name);
            u.put("id_card", idCard);
            u.put("status", 1);
            return ok(null);
        });

        // the user's messages, newest first
        s.register("/api/user_message", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONArray mine = new JSONArray();
            for (Object o : s.list("messages")) {
                if (((JSONObject) o).getIntValue("user_id") == userId) {
                    mine.add(0, o);
                }
            }
            return ok(ShopServer.page(mine, ShopServer.intParam(p, "page", 1)));
        });

        // "成为VIP" only for a plain user; one open application per kind
        s.register("/api/user_apply", p -> {
            JSONObject u = s.requireUser(p);
            String name = need(p, "name", "请输入姓名");
            String phone = need(p, "phone", "请输入电话号码");
            String info = need(p, "info", "请选择合作内容");
            if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
                throw fail(1, "电话号码格式不正确");
            }
            if (!Arrays.asList("加盟店铺", "成为代理商", "成为VIP").contains(info)
                    || "成为VIP".equals(info) && u.getIntValue("role") != 1) {
                throw fail(1, "合作内容不正确");
            }
            JSONArray applies = s.list("applies");
            for (Object o : applies) {
                JSONObject a = (JSONObject) o;
                if (a.getIntValue("user_id") == u.getIntValue("id") && info.equals(a.getString("info"))) {
                    throw fail(1, "您已提交过该申请，请等待客服联系");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("id", ShopServer.nextId(applies));
            a.put("user_id", u.getIntValue("id"));
            a.put("name", name);
            a.put("phone", phone);
            a.put("info", info);
            a.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            applies.add(a);
            return ok(null);
        });

        // a scanned wine of a store: the tasting is recorded, times counts the user's tastings
        s.register("/api/wine_taste_result", p -> {
            JSONObject u = s.requireUser(p);
            JSONObject store = s.store(need(p, "shop_id", "门店不存在"));
            if (store == null) {
                throw fail(1, "门店不存在");
            }
            String wine = need(p, "sg_id", "本店没有该酒品");
            if (ShopServer.find(store.getJSONArray("products"), "w_id", wine) == null) {
                throw fail(1, "本店没有该酒品");
            }
            JSONArray tastings = s.list("tastings");
            JSONObject t = new JSONObject(true);
            t.put("user_id", u.getIntValue("id"));
            t.put("shop_id", store.getIntValue("id"));
            t.put("sg_id", wine);
            tastings.add(t);
            int times = 0;
            for (Object o : tastings) {
                if (((JSONObject) o).getIntValue("user_id") == u.getIntValue("id")) {
                    times++;
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("is_taste", 1);
            result.put("times", times);
            return ok(result);
        });

        s.registerRaw("/files/img/qr", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String invitation;
                    synchronized (s) {
                        JSONObject u = ShopServer.find(s.list("users"), "qr_code",
                                ex.getRequestURI().getPath().substring("/files/".length()));
                        invitation = u == null ? null : u.getString("invitation");
                    }
                    if (invitation == null) {
                        ShopServer.send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes("UTF-8"));
                    } else {
                        ShopServer.send(ex, 200, "image/png", qrPng(invitation));
                    }
                } finally {
                    ex.close();
                }
            }
        });
    }

    static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static String md5(Map<String, String> p, String key) {
        String v = need(p, key, "请输入新密码");
        if (!v.matches("[0-9a-fA-F]{32}")) {
            throw fail(1, "密码格式错误");
        }
        return v.toLowerCase();
    }
}

/*
 * Builds the app-side Alipay and WeChat Pay parameters from the stored unpaid order without
 * calling either service, so the WeChat prepay id is made up locally from a timestamp and random
 * hex characters instead of coming from WeChat's unified-order API.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * Payment data for the user's unpaid order, built from the stored order: the Alipay order string
 * ("build") and the WeChat Pay request. A real backend signs them with the merchant's keys and
 * learns of a payment from Alipay's and WeChat's notifications; neither can be had here, so they are
 * signed with a secret of this server alone, and no order is ever marked paid here.
 */
public class PayRoutes implements ShopServer.Routes {

    /** Not real merchant accounts: placeholders of the right shape. */
    static final String ALIPAY_APP_ID = "2021000000000000";
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_PARTNER_ID = "1900000000";

    private final String secret = UUID.randomUUID().toString().replace("-", "");

    @Override
    public void register(final ShopServer s) {
        s.register("/api/get_alipay_post_data", p -> {
            JSONObject order = payable(s, p);
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("order_number"));
            biz.put("total_amount", order.getString("order_amount"));
            biz.put("subject", subject(order));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("timeout_express", "30m");
            Map<String, String> f = new TreeMap<>();
            f.put("app_id", ALIPAY_APP_ID);
            f.put("biz_content", biz.toJSONString());
            f.put("charset", "utf-8");
            f.put("method", "alipay.trade.app.pay");
            f.put("sign_type", "RSA2");
            f.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.put("version", "1.0");
            StringBuilder plain = new StringBuilder();
            StringBuilder build = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) {
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                build.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The order string declares sign_type RSA2, which Alipay defines as SHA256withRSA with
            // the merchant's private key, but this sign is an HMAC-SHA256 under this instance's
            // random secret.
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
            build.append("sign=").append(URLEncoder.encode(sign, "UTF-8"));
            return ok(new JSONObject(true).fluentPut("build", build.toString()));
        });

        s.register("/api/get_weixinpay_post_data", p -> {
            JSONObject order = payable(s, p);
            String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            order.put("prepay_id", prepay);
            Map<String, Object> f = new TreeMap<>();
            f.put("appid", WX_APP_ID);
            f.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            f.put("package", "Sign=WXPay");
            f.put("partnerid", WX_PARTNER_ID);
            f.put("prepayid", prepay);
            f.put("timestamp", System.currentTimeMillis() / 1000);
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, Object> e : f.entrySet()) {
                plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            plain.append("key=").append(secret);
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            JSONObject d = new JSONObject(true);
            d.putAll(f);
            d.put("packagestr", d.remove("package"));
            d.put("sign", sign.toString());
            return ok(d);
        });
    }

    /** The user's order awaiting payment, with the amount the app shows matching the stored one. */
    static JSONObject payable(ShopServer s, Map<String, String> p) {
        JSONObject order = OrderStatusRoutes.own(s, p);
        if (order.getIntValue("order_status") != 0) {
            throw fail(1, "订单不是待支付状态");
        }
        String amount = param(p, "money");
        if (!amount.isEmpty() && money(amount).compareTo(money(order.getString("order_amount"))) != 0) {
            throw fail(1, "订单金额有误，请刷新后重试");
        }
        return order;
    }

    static String subject(JSONObject order) {
        String name = order.getString("name");
        return "云船购订单" + (name == null || name.isEmpty() ? "" : "-" + name);
    }
}

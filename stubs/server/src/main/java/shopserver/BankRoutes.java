package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.find;
import static shopserver.ShopServer.need;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.param;

/**
 * Supported banks, the user's bank cards (bind, unbind) and withdrawing cash to one of them: the
 * trade password (pay_pwd, as the app sent it when setting it) and the balance SellerRoutes.balance()
 * works out; a withdrawal is kept in "withdrawals".
 */
public class BankRoutes implements ShopServer.Routes {

    @Override
    public void register(final ShopServer s) {
        s.register("/api/bank_list", p -> {
            s.requireUser(p);
            return ok(s.list("banks"));
        });

        s.register("/api/user_bank_list", p -> {
            int userId = s.requireUser(p).getIntValue("id");
            JSONArray mine = new JSONArray();
            for (Object o : s.list("bank_cards")) {
                if (((JSONObject) o).getIntValue("user_id") == userId) {
                    mine.add(o);
                }
            }
            return ok(mine);
        });

        s.register("/api/user_bind_bank", p -> {
            JSONObject u = s.requireUser(p);
            if (u.getIntValue("status") != 1) {
                throw fail(1, "请先完成实名认证");
            }
            String holder = need(p, "user_name", "请输入姓名");
            String number = need(p, "card_no", "请输入银行卡号").replace(" ", "");
            if (!number.matches("\\d{16,19}")) {
                throw fail(1, "银行卡号格式不正确");
            }
            JSONObject bank = find(s.list("banks"), "bank_code", need(p, "bank_code", "请选择银行"));
            if (bank == null) {
                throw fail(1, "暂不支持该银行");
            }
            JSONArray cards = s.list("bank_cards");
            for (Object o : cards) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("user_id") == u.getIntValue("id") && number.equals(c.getString("bank_number"))) {
                    throw fail(1, "该银行卡已绑定");
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("id", ShopServer.nextId(cards));
            c.put("user_id", u.getIntValue("id"));
            c.put("user_name", holder);
            c.put("bank_name", bank.getString("name"));
            c.put("bank_code", bank.getString("bank_code"));
            c.put("bank_number", number);
            c.put("pic_url", bank.getString("pic_url"));
            cards.add(c);
            return ok(null);
        });

        s.register("/api/user_relieve_bind_bank", p -> {
            s.list("bank_cards").remove(card(s, p, "bind_id"));
            return ok(null);
        });

        s.register("/api/cash_pay", p -> {
            JSONObject card = card(s, p, "card_id");
            JSONObject u = s.requireUser(p);
            String pwd = u.getString("pay_pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw fail(1, "请先设置交易密码");
            }
            if (!pwd.equals(param(p, "pay_pwd"))) {
                throw fail(1, "交易密码错误");
            }
            BigDecimal amount = ShopServer.money(need(p, "amount", "请输入提现金额"));
            BigDecimal balance = SellerRoutes.balance(s, u);
            if (amount.signum() <= 0) {
                throw fail(1, "请输入正确的提现金额");
            }
            if (amount.compareTo(balance) > 0) {
                throw fail(1, "可提现余额不足");
            }
            JSONArray cash = s.list("withdrawals");
            JSONObject w = new JSONObject(true);
            w.put("id", ShopServer.nextId(cash));
            w.put("user_id", u.getIntValue("id"));
            w.put("card_id", card.getIntValue("id"));
            w.put("amount", ShopServer.money(amount));
            w.put("createtime", System.currentTimeMillis());
            cash.add(w);
            return ok(null);
        });
    }

    /** The card named by key, if it is the user's. */
    private static JSONObject card(ShopServer s, Map<String, String> p, String key) {
        int userId = s.requireUser(p).getIntValue("id");
        JSONObject c = find(s.list("bank_cards"), "id", need(p, key, "请选择银行卡"));
        if (c == null || c.getIntValue("user_id") != userId) {
            throw fail(1, "银行卡不存在");
        }
        return c;
    }
}

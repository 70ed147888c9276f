/*
 * Robolectric tests of the bank-card add, unbind and withdrawal screens. They run against the
 * ShopServer backend, logged in through AddressTest's helpers as the seller with phone
 * 13800000003. Each form rule is checked by tapping a button and waiting for a named toast.
 * toastAfter first idles the looper and clears old toasts, so an earlier identical toast cannot
 * end the wait. Server data is changed and read under the server's lock. The withdrawal test
 * listens on EventBus for the event the result screen posts.
 */
package com.renlenor.winemall.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardAddActivity;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardListActivity;
import com.renlenor.winemall.ui.activitys.bankcard.BankCardSupportListActivity;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashActivity;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashResultActivity;
import com.renlenor.winemall.ui.event.withdrawcashEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import shopserver.SellerRoutes;
import shopserver.ShopServer;

import static com.renlenor.winemall.TestViews.findText;
import static com.renlenor.winemall.address.AddressTest.at;
import static com.renlenor.winemall.address.AddressTest.dialog;
import static com.renlenor.winemall.address.AddressTest.login;
import static com.renlenor.winemall.address.AddressTest.start;
import static com.renlenor.winemall.address.AddressTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankTest {
    /**
     * Masked number of the seeded card with id 1, as the list rows show it.
     */
    private static final String ICBC = "**** **** **** **** 7890";
    private ShopServer server;
    /**
     * Bare activity used only to start screens from.
     */
    private Activity host;
    private JSONObject seller;
    /**
     * Counts withdrawcashEvent deliveries while this object is registered.
     */
    public int closed;

    @Before
    public void setUp() {
        server = Backend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        seller = login(server, "13800000003");
    }

    @Subscribe
    public void onClosed(withdrawcashEvent event) {
        closed++;
    }

    /** Idles first: ButterKnife's @OnClick takes one tap per frame. */
    private static void toastAfter(Runnable tap, String toast) throws Exception {
        // With zero milliseconds the loop body is skipped, and only the final idle runs. That lets
        // a frame pass, so the next @OnClick tap is not swallowed.
        Backend.settle(0);
        // Without this reset, the toast from the previous check could match at once if it had the
        // same text.
        ShadowToast.reset();
        tap.run();
        Backend.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addWithItsChecksAndTheChosenBankThenUnbindAndAddOnlyWhenCertified() throws Exception {
        BankCardListActivity.open(host);
        BankCardListActivity list = start(host, BankCardListActivity.class);
        Backend.waitFor(() -> findText(list, ICBC) != null);
        findText(list, "添加").performClick();
        BankCardAddActivity add = start(list, BankCardAddActivity.class);
        TextView number = add.findViewById(R.id.et_card_num);
        View sure = add.findViewById(R.id.bt_sure);
        // Each tap fails on the first unmet rule, in this order: name, number, bank, agreement,
        // number format. One field is filled between taps so that the next rule shows.
        toastAfter(sure::performClick, "请输入姓名");
        ((TextView) add.findViewById(R.id.et_name)).setText("李店长");
        toastAfter(sure::performClick, "请输入银行卡号");
        number.setText("1234");
        toastAfter(sure::performClick, "请选择银行");
        add.findViewById(R.id.tv_bank_name).performClick();
        BankCardSupportListActivity banks = start(add, BankCardSupportListActivity.class);
        Backend.waitFor(() -> findText(banks, "招商银行") != null);
        // Clicking the bank row closes the picker and writes the chosen name back into the add
        // screen.
        at(banks.getWindow().getDecorView(), "招商银行", 0).performClick();
        assertTrue(banks.isFinishing());
        assertEquals("招商银行", text(add, R.id.tv_bank_name));
        toastAfter(sure::performClick, "是否同意服务协议？");
        add.findViewById(R.id.ll_xieyi).performClick();
        // The four-digit number passes the empty check but fails the format check.
        toastAfter(sure::performClick, "银行卡号格式不正确");
        // This 19-digit number is accepted, and the list then shows it masked with its last four
        // digits.
        number.setText("6225880112345678901");
        toastAfter(sure::performClick, "添加成功");
        assertTrue(add.isFinishing());
        Backend.waitFor(() -> findText(list, "**** **** **** **** 8901") != null);

        at(list.getWindow().getDecorView(), ICBC, R.id.item).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message matches the dialog text exactly, including its inner spaces and
        // line break.
        assertEquals("解除绑定尾号（    7890）的中国工商银行储\n蓄卡，解除后银行服务将不可用", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> findText(list, ICBC) == null);
        synchronized (server) {
            JSONArray cards = server.data().getJSONArray("bank_cards");
            assertNull(ShopServer.find(cards, "id", 1));
            // The new card is stored for user id 3, the seller who is logged in.
            assertEquals(3, ShopServer.find(cards, "bank_number", "6225880112345678901").getIntValue("user_id"));
        }

        // Switches to the user with phone 13800000001. For that user, the add button only shows
        // the not-certified toast and starts nothing.
        login(server, "13800000001");
        findText(list, "添加").performClick();
        assertEquals("未实名认证！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Types the amount and taps confirm. It then fills the password field of the latest dialog and
     * taps that dialog's btn_3.
     */
    private static void pay(WithDrawCashActivity cash, String amount, String pwd) {
        ((TextView) cash.findViewById(R.id.et_money)).setText(amount);
        cash.findViewById(R.id.bt_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.passwordInput_first)).setText(pwd);
        dialog.findViewById(R.id.btn_3).performClick();
    }

    @Test
    public void withdrawChecksTheCardAmountAndTradePasswordThenTheResultPostsItsEvent() throws Exception {
        synchronized (server) {
            // The trade password is set on the server's seller record before the screen opens.
            seller.put("pay_pwd", "123456");
        }
        String balance = ShopServer.money(SellerRoutes.balance(server, seller));
        // over is the balance plus one cent, the smallest amount that exceeds what may be drawn.
        String over = ShopServer.money(SellerRoutes.balance(server, seller).add(new BigDecimal("0.01")));
        WithDrawCashActivity.open(host, balance);
        WithDrawCashActivity cash = start(host, WithDrawCashActivity.class);
        assertEquals(balance, text(cash, R.id.tv_money));
        toastAfter(cash.findViewById(R.id.bt_sure)::performClick, "请选择银行卡");
        // Opens the card picker dialog. The ICBC row is picked, then the dialog is closed with its
        // × view.
        cash.findViewById(R.id.ll_card_item).performClick();
        Backend.waitFor(() -> findText(dialog(), "中国工商银行(尾号7890)") != null);
        at(dialog(), "中国工商银行(尾号7890)", 0).performClick();
        at(dialog(), "×", 0).performClick();
        assertEquals("尾号7890储蓄卡", text(cash, R.id.tv_card_num));
        toastAfter(cash.findViewById(R.id.bt_sure)::performClick, "请输入提现金额");
        // A wrong six-digit password gives the password error. The right password with one cent
        // too much gives the balance error.
        toastAfter(() -> pay(cash, "100", "654321"), "交易密码错误");
        toastAfter(() -> pay(cash, over, "123456"), "可提现余额不足");
        // The withdraw-all text fills the amount field with the whole balance.
        findText(cash, "全部提现").performClick();
        assertEquals(balance, text(cash, R.id.et_money));
        // A five-digit password is refused for its length.
        toastAfter(() -> pay(cash, balance, "12345"), "密码需为6位");
        pay(cash, balance, "123456");
        // The successful withdrawal closes the screen, and the seller's balance on the server is
        // then zero.
        Backend.waitFor(cash::isFinishing);
        synchronized (server) {
            assertEquals("0.00", ShopServer.money(SellerRoutes.balance(server, seller)));
        }

        WithDrawCashResultActivity result = start(cash, WithDrawCashResultActivity.class);
        assertEquals("提现结果", text(result, R.id.tv_title));
        // The commit time must read two digits, dash, two digits, then hours and minutes.
        assertTrue(text(result, R.id.tv_commit_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Registered only around the tap, so closed counts just the event that the result screen's
        // done button posts.
        EventBus.getDefault().register(this);
        findText(result, "完成").performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, closed);
        assertTrue(result.isFinishing());
    }
}

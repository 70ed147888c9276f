/*
 * Drives the buyer's orders tab in MainActivity and the pay, pay-result and comment screens under
 * Robolectric, against the in-process shop server. Each test first edits order O1 directly on the
 * server, then checks both the rows shown and the order the server stores after the action.
 * row(status) sets O1's status, logs the buyer in, opens the orders tab and waits for O1's row.
 * tap clicks the nearest clickable ancestor of a text and runs the main looper. started takes the
 * next started intent of a class or action, and screen chains these to open a follow-up activity.
 * Edits to server data are made while holding the server object's lock.
 */
package com.renlenor.winemall.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.pay.PayStatusActivity;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.bill.BillCreateActivity;
import com.renlenor.winemall.ui.activitys.comment.CommentActivity;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatmine.AccountSettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import shopserver.ShopServer;

import static com.renlenor.winemall.TestViews.findText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The order number that row, set and order look up. Many tests change its fields on the
     * server.
     */
    private static final String O1 = "20261201100000001";
    private ShopServer server;
    private ActivityController<MainActivity> main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Resets the Alipay stub's answer before every test. Only the paid test sets a different
        // answer.
        PayTask.answerForTest(null, null);
    }

    /**
     * Logs in over plain HTTP with a fixed password hash and stores the "data" user through
     * putUser, skipping the login screen. It must run before an activity loads orders for that
     * user.
     */
    private void login(String phone) throws Exception {
        String body = new Scanner(new URL(Contacts.API_HOST + "/api/user_login?phone=" + phone
                + "&password=e14fcd72fc01736928c70c08a0328de5").openStream(), "UTF-8").useDelimiter("\\A").next();
        App.getApplication().putUser(JSON.parseObject(body).getObject("data", User.class));
    }

    private JSONObject order() {
        return ShopServer.find(server.list("orders"), "order_number", O1);
    }

    /**
     * Writes to the server's stored JSON under the server lock, the same lock the seeding blocks
     * in the tests take.
     */
    private void set(String key, int value) {
        synchronized (server) {
            order().put(key, value);
        }
    }

    /**
     * findText returns null until the adapter has bound the row, so it waits first. It then climbs
     * parents until reaching the RecyclerView's direct child, which is the whole item view that
     * buttons are searched in.
     */
    private View row(String number) throws Exception {
        Backend.waitFor(() -> findText(tab, number) != null);
        View v = findText(tab, number);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** O1's row in the orders tab of its buyer, with O1 in this status. */
    private View row(int status) throws Exception {
        set("order_status", status);
        login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The orders tab's view only exists after its tab has been tapped. Only then is fragment
        // 3's view taken from FragmentFactory.
        tap(main.get(), "订单");
        tab = FragmentFactory.createFragment(3).getView();
        return row(O1);
    }

    /** A tap and the frame after it (ButterKnife takes one tap a frame). */
    private static void tap(Object where, String text) {
        // For an Activity the search starts at the window's decor view. Texts sit inside clickable
        // containers, so the climb finds the view that owns the click listener.
        View v = findText(where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The started intent for this class (or action), past others. */
    private Intent started(String what) throws Exception {
        // Intents that match neither the class name nor, for intents without a component such as
        // ACTION_DIAL, the action are removed and skipped. Null is returned once none are left, so
        // a caller can also assert that something was not started.
        Intent[] i = new Intent[1];
        Backend.waitFor(() -> (i[0] = shadowOf(main.get()).getNextStartedActivity()) == null
                || what.equals(i[0].getComponent() == null ? i[0].getAction() : i[0].getComponent().getClassName()));
        return i[0];
    }

    private <T extends Activity> T screen(int status, String action, Class<T> screen) throws Exception {
        tap(row(status), action);
        // The started intent is passed to buildActivity so the new screen gets the extras the list
        // row put in it.
        return Robolectric.buildActivity(screen, started(screen.getName())).setup().get();
    }

    private Activity surePay() throws Exception {
        Activity pay = screen(0, "立即支付", SurePayOrderActivity.class);
        // The pay screen loads the order itself; 1464.00 is its total once the data has arrived.
        Backend.waitFor(() -> findText(pay, "1464.00") != null);
        return pay;
    }

    private Activity payWith(Activity pay, String way) throws Exception {
        tap(pay, way);
        tap(pay, "确认支付");
        Intent[] i = new Intent[1];
        // started returns null while the queue is empty, so this waits until the pay-result intent
        // shows up among the starts.
        Backend.waitFor(() -> (i[0] = started(PayStatusActivity.class.getName())) != null);
        return Robolectric.buildActivity(PayStatusActivity.class, i[0]).setup().get();
    }

    @Test
    public void pagesPerRoleAndSwitching() throws Exception {
        row(1);
        // The buyer account sees no 云购 control. After switching users, pause and resume reload the
        // tab for the new account, which has that control and its own order row.
        assertNull(findText(tab, "云购"));
        login("13800000002");
        main.pause().resume();
        Backend.waitFor(() -> findText(tab, "云购") != null);
        tap(tab, "云购");
        assertEquals(0, ((ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
        row("20261205090000003");
    }

    @Test
    public void listRefreshesLoadsMoreAndReloadsOnItsEvent() throws Exception {
        // Adds 12 copies of O1 with new numbers and older create times, so the buyer has more
        // orders than one page holds.
        synchronized (server) {
            for (int i = 10; i < 22; i++) {
                server.list("orders").add(order().clone().fluentPut("order_number", "1" + i).fluentPut("create_time", "2025-01-01 00:00:" + i));
            }
        }
        RecyclerView list = (RecyclerView) row(1).getParent();
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // The first page holds 10 rows; loading more brings the list to 14.
        assertEquals(10, list.getAdapter().getItemCount());
        Backend.loadMoreLostThenAgain(refresh);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 14);
        // A further load that returns no data must leave 14 rows and mark loading as finished.
        Backend.loadMoreWithoutData(refresh, Contacts.SHOP_ORDER_LISTS);
        list.scrollBy(0, 100000);
        Backend.waitFor(refresh::isLoadmoreFinished);
        assertEquals(14, list.getAdapter().getItemCount());
        set("order_status", 7);
        // An event for status 1 must not reload this list: 300 ms later the expired status is
        // still not shown. An event for 0 reloads it from the first page, back to 10 rows.
        EventBus.getDefault().post(new OrderStatusChangeEvent(1));
        Backend.settle(300);
        assertNull(findText(tab, "过期取消"));
        EventBus.getDefault().post(new OrderStatusChangeEvent(0));
        Backend.waitFor(() -> findText(row(O1), "过期取消") != null && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void ordersOpenedBeforeLoginLoadOnPullAfterIt() throws Exception {
        // The orders tab is first built while nobody is logged in. It must load after login when
        // pulled to refresh.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), "我的");
        Backend.settle(300);
        login("13800000001");
        main.pause().resume();
        tap(main.get(), "订单");
        tab = FragmentFactory.createFragment(3).getView();
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
        row(O1);
    }

    @Test
    public void ordersFollowTheUserLoggedInNow() throws Exception {
        login("13800000006");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), "订单");
        tab = FragmentFactory.createFragment(3).getView();
        row("20261210183000004");
        // The main screen is paused while another screen logs out and a different user logs in. On
        // resume it must show only the new user's orders.
        main.pause();
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        tap(settings, "退出登录");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(settings::isFinishing);
        login("13800000001");
        main.resume();
        row(O1);
        assertNull(findText(tab, "20261210183000004"));
    }

    @Test
    public void cancelClosesTheOrderAndGivesTheStockBack() throws Exception {
        // Cancelling a status-0 order closes it (status 2), and the server returns its stock:
        // product w_id 1 in store 1 goes back to 22.
        tap(row(0), "取消订单");
        confirm("确认取消订单");
        Backend.waitFor(() -> findText(row(O1), "订单已关闭") != null);
        assertEquals(2, order().getIntValue("order_status"));
        assertEquals(22, ShopServer.find(server.store(1).getJSONArray("products"), "w_id", 1).getIntValue("stock"));
    }

    @Test
    public void deleteRemovesTheRow() throws Exception {
        // Deleting removes the row from the list, but the server keeps the order with status 9.
        tap(row(2), "删除订单");
        confirm("确认删除订单");
        Backend.waitFor(() -> findText(tab, O1) == null);
        assertEquals(9, order().getIntValue("order_status"));
    }

    @Test
    public void confirmReceiptLetsTheOrderBeCommented() throws Exception {
        // Confirming receipt of a status-5 order moves it to status 6, whose row offers a comment.
        tap(row(5), "确认收货");
        confirm("确认收货");
        Backend.waitFor(() -> findText(row(O1), "立即评价") != null);
        assertEquals(6, order().getIntValue("order_status"));
    }

    @Test
    public void invoiceOpensTheBillScreenAndThePhoneDialsTheStore() throws Exception {
        View row = row(6);
        tap(row, "立即开发票");
        // The bill screen gets the whole order as a Serializable extra keyed by its own class
        // name.
        assertEquals(O1, ((OrderEntity) started(BillCreateActivity.class.getName()).getSerializableExtra("BillCreateActivity")).getOrder_number());
        // The phone icon starts an implicit ACTION_DIAL intent, so started matches it by action.
        row.findViewById(R.id.iv_phone).performClick();
        assertEquals("tel:021-62880001", started(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void staleStatusChangeIsRefused() throws Exception {
        tap(row(5), "确认收货");
        set("order_status", 1);
        confirm("确认收货");
        Backend.waitFor(() -> "订单状态已改变，无法操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order().getIntValue("order_status"));
    }

    @Test
    public void payScreenShowsTheOrderAndAsksForAWay() throws Exception {
        Activity pay = surePay();
        assertNotNull(findText(pay, "小云"));
        tap(pay, "确认支付");
        // Confirming with no way chosen only shows a toast. Choosing WeChat after Alipay unchecks
        // Alipay, so the two boxes act as one choice.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(pay, "支付宝支付");
        tap(pay, "微信支付");
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_type_ali)).isChecked());
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_type_weixin)).isChecked());
    }

    @Test
    public void alipayIsNotMadeHere() throws Exception {
        Activity pay = surePay();
        Activity result = payWith(pay, "支付宝支付");
        // The order info given to the Alipay SDK is URL-encoded JSON carrying O1 as out_trade_no
        // and 1464.00 as total_amount.
        assertTrue(PayTask.lastOrderInfo().contains("%22out_trade_no%22%3A%22" + O1 + "%22%2C%22total_amount%22%3A%221464.00%22"));
        assertNotNull(findText(result, "订单未支付成功，请重新支付"));
        assertEquals(0, order().getIntValue("order_status"));
        // 重新支付 closes only the result screen, so the still-open pay screen can be used again.
        tap(result, "重新支付");
        assertTrue(result.isFinishing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidAnswerShowsSuccessAndSeeOrderGoesToTheOrdersTab() throws Exception {
        // With this stub answer the result screen reports success and the pay screen closes. 查看订单
        // starts MainActivity, whose new intent moves the pager from tab 1 to tab 3.
        PayTask.answerForTest("9000", "");
        Activity pay = surePay();
        Activity result = payWith(pay, "支付宝支付");
        assertNotNull(findText(result, "支付成功"));
        assertTrue(pay.isFinishing());
        ViewPager tabs = (ViewPager) main.get().findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        tap(result, "查看订单");
        main.newIntent(started(MainActivity.class.getName()));
        assertEquals(3, tabs.getCurrentItem());
        tap(result, "返回");
        assertTrue(result.isFinishing());
    }

    @Test
    public void wechatGetsItsDataAndTheSdkFindsNoApp() throws Exception {
        Activity pay = surePay();
        tap(pay, "微信支付");
        tap(pay, "确认支付");
        // The server stores a prepay_id, but the WeChat SDK logs a failed send because Robolectric
        // has no WeChat app, so no result screen is started and the status stays 0.
        Backend.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString().contains("sendReq failed"));
        assertNotNull(order().getString("prepay_id"));
        assertEquals(0, order().getIntValue("order_status"));
        assertNull(started(PayStatusActivity.class.getName()));
    }

    @Test
    public void backRefreshesTheOrders() throws Exception {
        Activity pay = surePay();
        set("order_status", 7);
        // Leaving the pay screen makes the orders tab reload, which picks up the status set
        // meanwhile on the server.
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
        Backend.waitFor(() -> findText(row(O1), "过期取消") != null);
    }

    @Test
    public void commentIsStoredWithTheOrder() throws Exception {
        Activity comment = screen(6, "立即评价", CommentActivity.class);
        Backend.waitFor(() -> findText(comment, "拉菲传奇波尔多红葡萄酒") != null);
        // 中评 is stored as shop_score 2. Each wine's own comment box is found two parents up from
        // its name.
        tap(comment, "中评");
        ((EditText) comment.findViewById(R.id.et_comment)).setText("送货快");
        View wine = (View) findText(comment, "拉菲传奇波尔多红葡萄酒").getParent().getParent();
        ((EditText) wine.findViewById(R.id.et_comment)).setText("好喝");
        comment.findViewById(R.id.bt_commit).performClick();
        Backend.waitFor(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject e = order().getJSONObject("evaluate");
        assertEquals(8, order().getIntValue("order_status"));
        assertEquals(2, e.getIntValue("shop_score"));
        assertEquals("送货快", e.getString("shop_comment"));
        assertEquals("好喝", e.getJSONArray("comments").getJSONObject(0).getString("w_comment"));
        // The server stores the same evaluation on the order and as the first entry of store 1's
        // evaluations, and sets the order to status 8.
        assertEquals(e, server.store(1).getJSONArray("evaluates").get(0));
        Backend.waitFor(() -> findText(row(O1), "评价完成") != null);
    }

    /** A tap on 提交 when the order could not be loaded sends nothing; a row reused for the next wine keeps each wine's own score and text. */
    @Test
    public void commentRowsKeepTheirOwnWines() throws Exception {
        synchronized (server) {
            // Adds a second wine to O1 so the comment list has two rows to mix up.
            JSONArray goods = order().getJSONArray("goods");
            goods.add(goods.getJSONObject(0).clone().fluentPut("w_id", 2).fluentPut("w_name", "木桐嘉棣红葡萄酒"));
        }
        View order = row(6);
        // While Backend.lost(true) is in force the comment screen's load fails, and a tap on its
        // submit button must send nothing.
        Backend.lost(true);
        tap(order, "立即评价");
        Robolectric.buildActivity(CommentActivity.class, started(CommentActivity.class.getName())).setup().get()
                .findViewById(R.id.bt_commit).performClick();
        Backend.lost(false);
        Activity comment = screen(6, "立即评价", CommentActivity.class);
        Backend.waitFor(() -> findText(comment, "木桐嘉棣红葡萄酒") != null);
        RecyclerView list = comment.findViewById(R.id.mrc_content);
        View first = TestViews.row(list, "拉菲传奇波尔多红葡萄酒");
        ((EditText) first.findViewById(R.id.et_comment)).setText("好喝");
        first.findViewById(R.id.rb_bad).performClick();
        // 1 - position swaps positions 0 and 1, so the edited row is rebound to the other wine.
        // The edits must stay with wine 1, and wine 2 keeps its default score and empty text.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1 - list.getChildAdapterPosition(first));
        comment.findViewById(R.id.bt_commit).performClick();
        Backend.waitFor(comment::isFinishing);
        JSONArray wines = order().getJSONObject("evaluate").getJSONArray("comments");
        assertEquals("1 一般 好喝", wines.getJSONObject(0).getString("w_id") + " " + wines.getJSONObject(0).getString("w_score")
                + " " + wines.getJSONObject(0).getString("w_comment"));
        assertEquals("2 很好 ", wines.getJSONObject(1).getString("w_id") + " " + wines.getJSONObject(1).getString("w_score")
                + " " + wines.getJSONObject(1).getString("w_comment"));
    }

    @Test
    public void payingAChangedOrderIsRefused() throws Exception {
        // The status changes after the pay screen has loaded. The server refuses payment, and
        // PayTask is never called.
        Activity pay = surePay();
        set("order_status", 2);
        tap(pay, "支付宝支付");
        tap(pay, "确认支付");
        Backend.waitFor(() -> "订单不是待支付状态".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PayTask.lastOrderInfo());
    }
}

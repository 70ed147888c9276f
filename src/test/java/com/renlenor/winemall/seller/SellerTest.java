/*
 * Checks the seller side under Robolectric against the in-process shop server, with extra records
 * added straight into the server's lists under its lock. home logs the seller in and opens
 * SellerManagerActivity from the store tab. go taps a dashboard entry and returns the next started
 * intent, and open builds the target activity from it. The tests then check totals, extras, paging
 * and the changes each action makes on the server. Paging checks use login, next, pages, rows and
 * tab from CentersTest. billCreate instead drives the buyer's invoice form from the orders tab.
 */
package com.renlenor.winemall.seller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.ui.activitys.SellerManager.CoustomerManageActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.SellerAccountActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.SellerManagerActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.SellerOderManageActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.ShopBaseSettingActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.TicketManageActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.StockControlActivity;
import com.renlenor.winemall.ui.activitys.bill.BillCreateActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.ui.event.withdrawcashEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import shopserver.ShopServer;

import static com.renlenor.winemall.center.CentersTest.login;
import static com.renlenor.winemall.center.CentersTest.next;
import static com.renlenor.winemall.center.CentersTest.pages;
import static com.renlenor.winemall.center.CentersTest.pagesPastFailures;
import static com.renlenor.winemall.center.CentersTest.rows;
import static com.renlenor.winemall.center.CentersTest.tab;
import static com.renlenor.winemall.center.CentersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellerTest {
    private ShopServer server;
    private SellerManagerActivity home;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The seller's dashboard, reached from the store tab. */
    private void home() throws Exception {
        // The dashboard entry appears only once the store tab has loaded the seller's data, hence
        // the wait before tapping it.
        login("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.clickText(main, "云仓");
        Backend.waitFor(() -> TestViews.findText(main, "商家管理") != null);
        TestViews.clickText(main, "商家管理");
        home = Robolectric.buildActivity(SellerManagerActivity.class, next(main, SellerManagerActivity.class)).setup().get();
    }

    /** Taps an entry of the dashboard; ButterKnife lets the next tap through once the looper has run. */
    private Intent go(String entry, Class<?> cls) throws Exception {
        // settle(0) lets the looper run, so the next go call's tap is not swallowed. A null class
        // returns whatever was started next, which is how the implicit dial intents are read.
        TestViews.clickText(home, entry);
        Backend.settle(0);
        return cls == null ? shadowOf(home).getNextStartedActivity() : next(home, cls);
    }

    private <T extends Activity> T open(String entry, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, go(entry, cls)).setup().get();
    }

    private static SmartRefreshLayout list(Activity a) {
        return a.findViewById(R.id.refreshLayout);
    }

    /**
     * Each copy gets id 100 + i and order number "N" + i, so with n = 10 the ids run from 100 to
     * 109. All other fields are copied from the template.
     */
    private void add(String list, JSONObject o, int n) {
        synchronized (server) {
            for (int i = 0; i < n; i++) {
                server.list(list).add(o.clone().fluentPut("id", 100 + i).fluentPut("order_number", "N" + i));
            }
        }
    }

    /**
     * Withdrawal records belong to user 3, the seller logged in by home, and carry the current
     * time.
     */
    private void withdrawn(String amount, int times) {
        add("withdrawals", new JSONObject().fluentPut("user_id", 3).fluentPut("amount", amount)
                .fluentPut("createtime", System.currentTimeMillis()), times);
    }

    @Test
    public void dashboard() throws Exception {
        withdrawn("358.00", 1);
        home();
        // With 358.00 withdrawn, the balance reads 2000.00 and the total income 2358.00.
        Backend.waitFor(() -> "2000.00".equals(text(home, R.id.tv_yu_e)));
        assertEquals("2358.00", text(home, R.id.tv_whole_earn));
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_sale_num)).getAdapter().getItemCount());
        assertNotNull(TestViews.findText(home, "拉菲传奇波尔多红葡萄酒"));
        go("订单管理", SellerOderManageActivity.class);
        go("商户账户", SellerAccountActivity.class);
        go("客户管理", CoustomerManageActivity.class);
        // The stock and invoice screens both receive 1 as their int extra, and the shop settings
        // screen receives the store entity.
        assertEquals(1, go("库存管理", StockControlActivity.class).getIntExtra("StockControlActivity", 0));
        assertEquals(1, go("开票管理", TicketManageActivity.class).getIntExtra("TicketManageActivity", 0));
        Intent setting = go("店铺设置", ShopBaseSettingActivity.class);
        assertEquals("云船酒窖·静安店", ((StoreDetailEntity) setting.getSerializableExtra("ShopBaseSettingActivity")).getName());
        assertEquals("tel:400-000-1111", go("快递电话", null).getDataString());
        assertEquals("tel:400-000-0000", go("平台客服电话", null).getDataString());
    }

    /** A seller whose shop is gone is refused and the dashboard closes; its entries wait for the data. */
    @Test
    public void dashboardWithoutShop() throws Exception {
        synchronized (server) {
            // shop_id 0 leaves the seller without a shop. Loading then fails with a toast and the
            // dashboard finishes, and an entry tapped meanwhile is not expected to open its
            // screen.
            ShopServer.find(server.list("users"), "id", 3).put("shop_id", 0);
        }
        home();
        go("库存管理", null);
        assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(home::isFinishing);
    }

    /** 14 log entries: the refresh shows the first 10, load more the other 4 once. */
    @Test
    public void account() throws Exception {
        withdrawn("1.00", 11);
        home();
        SellerAccountActivity a = open("商户账户", SellerAccountActivity.class);
        // With 11 × 1.00 withdrawn, the usable amount drops from 2358.00 to 2347.00, while 1464.00
        // is still pending.
        Backend.waitFor(() -> "2347.00".equals(text(a, R.id.tv_useful_money)));
        assertEquals("1464.00", text(a, R.id.tv_no_use_money));
        assertEquals("2358.00", text(a, R.id.tv_total_income));
        assertEquals("10,14,14,10", pages(list(a)));
        Backend.loadMoreWithoutData(list(a), Contacts.SHOP_ACCOUNT_MORE);
        assertEquals(10, rows(list(a)));
        assertNotNull(TestViews.findText(a, "提现 -1.00"));
        TestViews.clickText(a, "提现");
        // The withdraw screen receives the usable amount as a string extra.
        assertEquals("2347.00", next(a, WithDrawCashActivity.class).getStringExtra("WithDrawCashActivity"));
        // A further 47.00 withdrawal followed by a withdrawcashEvent reloads the account: 2347.00
        // − 47.00 = 2300.00.
        withdrawn("47.00", 1);
        EventBus.getDefault().post(new withdrawcashEvent());
        Backend.waitFor(() -> "2300.00".equals(text(a, R.id.tv_useful_money)));
    }

    @Test
    public void customersOrders() throws Exception {
        // Seven old copies of an existing order push the seller's orders past one page.
        add("orders", ShopServer.find(server.list("orders"), "order_number", "20261201100000001").clone()
                .fluentPut("create_time", "2020-01-01 00:00:00"), 7);
        home();
        SellerOderManageActivity a = open("订单管理", SellerOderManageActivity.class);
        assertEquals("10,11,11,10", pagesPastFailures(list(a), Contacts.SHOP_USER_ORDER_LISTS, 11));
        assertNotNull(TestViews.findText(a, "20261210183000004"));
        list(a).autoLoadmore();
        Backend.settle(500);
        // After loading more, a status-0 event leaves the 11 rows alone, while a status-2 event
        // reloads the list back to its first 10.
        EventBus.getDefault().post(new OrderStatusChangeEvent(0));
        Backend.settle(500);
        assertEquals(11, rows(list(a)));
        EventBus.getDefault().post(new OrderStatusChangeEvent(2));
        Backend.waitFor(() -> rows(list(a)) == 10);
    }

    /** A row that showed a delivery's cancel button and details link, reused for a delivery in neither state. */
    @Test
    public void orderRowsShowOnlyTheirOwnDelivery() throws Exception {
        synchronized (server) {
            // The first order is given shipping status 3 and the second, a delivery order, status
            // 1. The first order's row shows the cancel-delivery button and details link.
            ShopServer.find(server.list("orders"), "order_number", "20261201100000001").put("shipping_status", 3);
            ShopServer.find(server.list("orders"), "order_number", "20261210183000004").fluentPut("is_pickup", 0).put("shipping_status", 1);
        }
        home();
        SellerOderManageActivity a = open("订单管理", SellerOderManageActivity.class);
        Backend.waitFor(() -> TestViews.findText(a, "20261201100000001") != null);
        RecyclerView list = a.findViewById(R.id.rc_content);
        View row = TestViews.row(list, "20261201100000001");
        assertNotNull(TestViews.findText(row, "取消配送"));
        assertTrue(row.findViewById(R.id.ll_psxq).isShown());
        // Rebinding that same holder to the second order's position must hide both, so no state is
        // left over from the earlier bind.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(TestViews.row(list, "20261210183000004")));
        assertFalse(row.findViewById(R.id.bt_peisong).isShown() || row.findViewById(R.id.ll_psxq).isShown());
    }

    @Test
    public void customersPlaceholder() throws Exception {
        home();
        CoustomerManageActivity a = open("客户管理", CoustomerManageActivity.class);
        // This list holds three rows per page: one load more brings it to six.
        Backend.waitFor(() -> rows(list(a)) == 3);
        assertNotNull(TestViews.findText(a, "校庆"));
        list(a).autoLoadmore();
        Backend.waitFor(() -> rows(list(a)) == 6);
    }

    @Test
    public void invoices() throws Exception {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0. The time is shown as year.month.day hour.minute with dots.
        c.set(2026, 0, 5, 15, 30);
        // Ten copies of bill 2, ids 100 to 109, fill the waiting tab past one page.
        add("bills", ShopServer.find(server.list("bills"), "id", 2).clone().fluentPut("createtime", c.getTimeInMillis()), 10);
        home();
        Backend.waitFor(() -> TestViews.findText(home, "拉菲传奇波尔多红葡萄酒") != null);
        TicketManageActivity a = open("开票管理", TicketManageActivity.class);
        SmartRefreshLayout done = tab(a, 0);
        SmartRefreshLayout waiting = tab(a, 1);
        Backend.waitFor(() -> rows(done) == 1);
        assertEquals("10,11,11,10", pages(waiting));
        Backend.loadMoreWithoutData(waiting, Contacts.BILL_LISTS);
        assertEquals(10, rows(waiting));
        assertNotNull(TestViews.findText(a, "2026.01.05 15.30"));
        // Tapping the first waiting row's button moves one bill to the done tab, and the server
        // marks bill 109 with status 1.
        waiting.findViewById(R.id.tv_button).performClick();
        Backend.waitFor(() -> rows(done) == 2 && rows(waiting) == 9);
        assertEquals(1, ShopServer.find(server.list("bills"), "id", 109).getIntValue("status"));
    }

    @Test
    public void billCreate() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestViews.clickText(main, "订单");
        Backend.waitFor(() -> TestViews.findText(main, "20261201100000001") != null);
        View v = TestViews.findText(main, "20261201100000001");
        // Climbs to the list itself so it can scroll to the second order, whose invoice button is
        // off screen at first.
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        ((RecyclerView) v).scrollToPosition(1);
        Backend.waitFor(() -> TestViews.findText(main, "立即开发票") != null);
        TestViews.clickText(main, "立即开发票");
        BillCreateActivity a = Robolectric.buildActivity(BillCreateActivity.class, next(main, BillCreateActivity.class)).setup().get();
        assertEquals("834.00", text(a, R.id.tvtv_order_money));
        // Submitting with a personal title and no name gives one toast. Switching to 单位 with a
        // name but no tax number gives another.
        TestViews.clickText(a, "提交");
        assertEquals("请输入个人姓名", ShadowToast.getTextOfLatestToast());
        TestViews.clickText(a, "单位");
        ((TextView) a.findViewById(R.id.et_name)).setText("上海云船贸易有限公司");
        TestViews.clickText(a, "提交");
        assertEquals("请输入企业税号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_no)).setText("91310000MA1FL12345");
        TestViews.clickText(a, "提交");
        Backend.waitFor(a::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A successful submit stores the tax number on that order's bill and sets the order's
        // bill_status to 1. The orders tab then shows the invoice as in progress.
        assertEquals("91310000MA1FL12345", ShopServer.find(server.list("bills"), "order_number", "20261120150000002").getString("tax_code"));
        assertEquals(1, ShopServer.find(server.list("orders"), "order_number", "20261120150000002").getIntValue("bill_status"));
        Backend.waitFor(() -> TestViews.findText(main, "正在开发票") != null);
    }
}

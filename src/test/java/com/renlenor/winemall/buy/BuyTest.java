/*
 * Robolectric tests of the buying flow against the ShopServer backend. They cover the main
 * screen's buy tab, the contract detail with its cart popup, order confirmation with address and
 * coupon, search with stored history, search results and wine detail. Each screen is reached by
 * tapping a view and building the activity from the intent the previous screen started. The
 * contract screen is kept in a field so a later check can see it close. Helpers settle or wait on
 * the main looper after taps, because server answers arrive from other threads.
 */
package com.renlenor.winemall.buy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.search.SearchActivity;
import com.renlenor.winemall.ui.activitys.search.SearchResultActivity;
import com.renlenor.winemall.ui.activitys.winedetail.WineDetailActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.CloudBoatBuySureOrderActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.ContractsDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.xframe.utils.XPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import shopserver.ShopServer;

import static com.renlenor.winemall.address.AddressTest.at;
import static com.renlenor.winemall.address.AddressTest.dialog;
import static com.renlenor.winemall.center.CentersTest.login;
import static com.renlenor.winemall.center.CentersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /**
     * Wine names as rows and popup entries show them.
     */
    private static final String LAFITE = "拉菲传奇波尔多红葡萄酒";
    private static final String MOUTON = "木桐嘉棣红葡萄酒";
    private ShopServer server;
    private Activity main;
    /**
     * Set by contract() so the confirmation test can check that the contract screen closes when
     * payment opens.
     */
    private ContractsDetailActivity contract;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // settle(0) idles the main looper once, so work the click posted runs and the next tap is
        // accepted.
        Backend.settle(0);
    }

    private static void waitText(Activity a, String text) throws Exception {
        Backend.waitFor(() -> TestViews.findText(a, text) != null);
    }

    /** The system's permission requests are skipped. */
    private static Intent next(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. Each poll removes one
        // started intent, and an intent with no component is dropped, so polling continues until
        // the next screen's intent appears.
        Intent[] i = {null};
        Backend.waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && i[0].getComponent() != null);
        return i[0];
    }

    private static <T extends Activity> T open(Activity from, Class<T> next) throws Exception {
        Intent i = next(from);
        assertEquals(next.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(next, i).setup().get();
    }

    private static <T extends Activity> T tap(Activity from, String text, Class<T> next) throws Exception {
        TestViews.clickText(from, text);
        return open(from, next);
    }

    /**
     * Waits for the contract title so the buy data has loaded. It returns the root of the fragment
     * that FragmentFactory holds for 1; Backend.start gives each test a fresh holder.
     */
    private View buyTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitText(main, "波尔多2027第一期");
        return FragmentFactory.createFragment(1).getRootView();
    }

    private ContractsDetailActivity contract() throws Exception {
        buyTab();
        contract = tap(main, "波尔多2027第一期", ContractsDetailActivity.class);
        waitText(contract, LAFITE);
        return contract;
    }

    private static View add(String wine, int n) throws Exception {
        Backend.settle(100);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Finds the wine's row in the latest popup through the name's parent, then taps child 2 of
        // its num_control n times. The tests below rely on each tap adding one box.
        ViewGroup control = ((View) TestViews.findText(popup, wine).getParent()).findViewById(R.id.num_control);
        for (int i = 0; i < n; i++) {
            control.getChildAt(2).performClick();
        }
        return popup;
    }

    /**
     * Logs in as the user with phone 13800000002 and orders five LAFITE from the contract popup.
     * It then waits until the confirmation shows the default address's recipient.
     */
    private CloudBoatBuySureOrderActivity confirmation() throws Exception {
        login("13800000002");
        click(contract(), R.id.bt_submit_order);
        add(LAFITE, 5).findViewById(R.id.tv_sure_order).performClick();
        CloudBoatBuySureOrderActivity a = open(contract, CloudBoatBuySureOrderActivity.class);
        waitText(a, "王会员");
        return a;
    }

    @Test
    public void buyTabShowsGouRefreshesAndOpensItsRows() throws Exception {
        View tab = buyTab();
        // The banner's first child is its ViewPager, and it must hold two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        tap(main, LAFITE, WineDetailActivity.class);
        waitText(tap(main, "波尔多2027第一期", ContractsDetailActivity.class), "波尔多2027第一期合约");
        TestViews.clickText(main, "合约购酒怎么玩");
        // The guide text opens a page whose address, passed as PARAM_1, is the server's news item
        // 2.
        assertEquals(server.getHost() + "/news/2", next(main).getStringExtra("PARAM_1"));
        // On this tab the iv_back view opens the search screen.
        tab.findViewById(R.id.iv_back).performClick();
        open(main, SearchActivity.class);
        synchronized (server) {
            // A bottom banner's title is changed on the server. The new title can only appear
            // after the pull to refresh has reloaded the tab.
            server.data().getJSONObject("buy_banners").getJSONArray("bottom").getJSONObject(0).put("title", "新玩法");
        }
        ((RefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
        waitText(main, "新玩法");
    }

    @Test
    public void contractDetailChecksTheUser() throws Exception {
        ContractsDetailActivity a = contract();
        // Each case is a login phone (null for none) and the toast its order tap must give. Logins
        // carry over from case to case, and no cart popup may open.
        String[][] cases = {{null, "请先登录"}, {"13800000001", "只有vip用户才能购买"}, {"13800000003", "请在商家中心进行补货！"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                login(c[0]);
            }
            click(a, R.id.bt_submit_order);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void contractCartNeedsFiveBoxesThenCreatesTheOrder() throws Exception {
        login("13800000002");
        ContractsDetailActivity a = contract();
        assertNotNull(TestViews.findText(a, "当前合约价格"));
        click(a, R.id.bt_submit_order);
        add(LAFITE, 4).findViewById(R.id.tv_sure_order).performClick();
        // With only four boxes, the order is refused with an alert.
        assertEquals("订单不足5箱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(a, R.id.bt_submit_order);
        // The popup keeps the four LAFITE from the refused try, so one MOUTON makes the five
        // needed. The order created has a count of 5, and its server goods amount is 2530.00.
        add(MOUTON, 1).findViewById(R.id.tv_sure_order).performClick();
        CreateOrderEntity e = (CreateOrderEntity) next(a).getSerializableExtra("PARAM_1");
        assertEquals(5, e.getCount());
        assertEquals("2530.00", ShopServer.find(server.list("orders"), "order_number", e.getOrder_number()).getString("goods_amount"));
    }

    @Test
    public void confirmationShowsTheDefaultAddressSubmitsAndClosesWhenPaymentOpens() throws Exception {
        CloudBoatBuySureOrderActivity a = confirmation();
        assertEquals("上海市 上海市 浦东新区 世纪大道200号", text(a, R.id.tv_address));
        assertNotNull(TestViews.findText(a, "5箱"));
        // 2790.00 is the payable amount shown for the five LAFITE.
        assertEquals("2790.00", text(a, R.id.tv_true_pay_money));
        click(a, R.id.bt_go_pay);
        Intent pay = next(a);
        // The order number reaches the payment screen as an extra keyed by that screen's class
        // name.
        JSONObject order = ShopServer.find(server.list("orders"), "order_number", pay.getStringExtra("SurePayOrderActivity"));
        assertEquals("王会员", order.getString("addressee"));
        // Building the payment screen is the step that must close both the confirmation and the
        // contract screen.
        Robolectric.buildActivity(SurePayOrderActivity.class, pay).setup();
        assertTrue(a.isFinishing() && contract.isFinishing());
    }

    @Test
    public void confirmationTakesTheAddressChosenFromTheList() throws Exception {
        CloudBoatBuySureOrderActivity a = confirmation();
        synchronized (server) {
            // A clone of address index 2 with a new id and street that is not the default. The
            // confirmation keeps its default address until this one is picked.
            server.list("addresses").add(server.list("addresses").getJSONObject(2).clone()
                    .fluentPut("id", 99).fluentPut("address_info", "陆家嘴1号").fluentPut("is_default", 0));
        }
        click(a, R.id.ll_address);
        AddressListActivity list = open(a, AddressListActivity.class);
        waitText(list, "上海市上海市浦东新区陆家嘴1号");
        TestViews.clickText(list, "上海市上海市浦东新区陆家嘴1号");
        // Picking the row in choose mode sends it back, and the confirmation shows its parts
        // spaced.
        assertEquals("上海市 上海市 浦东新区 陆家嘴1号", text(a, R.id.tv_address));
    }

    @Test
    public void couponLowersThePayment() throws Exception {
        CloudBoatBuySureOrderActivity a = confirmation();
        click(a, R.id.ll_youhuiquan);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && TestViews.findText(dialog(), "不使用优惠券") != null);
        at(dialog(), "满2000减150", 0).performClick();
        assertEquals("-¥150", text(a, R.id.tv_youhuijine));
        // 2790.00 minus the 150 coupon gives 2640.00. The order stores both the coupon and the
        // reduced order amount.
        assertEquals("2640.00", text(a, R.id.tv_true_pay_money));
        click(a, R.id.bt_go_pay);
        JSONObject order = ShopServer.find(server.list("orders"), "order_number", next(a).getStringExtra("SurePayOrderActivity"));
        assertEquals("150.00 2640.00", order.getString("coupon_amount") + " " + order.getString("order_amount"));
    }

    @Test
    public void againSelectMakesANewOrder() throws Exception {
        CloudBoatBuySureOrderActivity a = confirmation();
        click(a, R.id.tv_again_select);
        add(MOUTON, 1).findViewById(R.id.tv_sure_order).performClick();
        // Choosing again and adding one MOUTON makes a new order. Its goods amount 3088.00 shows
        // on the confirmation and is stored on the newest server order.
        waitText(a, "3088.00");
        assertNotNull(TestViews.findText(a, MOUTON));
        assertEquals("3088.00", server.list("orders").getJSONObject(server.list("orders").size() - 1).getString("goods_amount"));
    }

    private static SearchActivity search(String history) {
        // The history is stored as a JSON array string before the screen is created, so the screen
        // reads it on create.
        XPreferencesUtils.put("Search_history", history);
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static void searchFor(Activity a, String keyword) {
        TextView field = a.findViewById(R.id.edittxt_phone);
        field.setText(keyword);
        // The keyboard's search action starts the search, as on a device.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchKeepsHistoryAndSearchesByKeyboardOrTag() throws Exception {
        SearchActivity a = search("[\"拉菲\"]");
        searchFor(a, "奔富");
        assertEquals("奔富", next(a).getStringExtra("SearchResultActivity"));
        // The new keyword is added after the existing history entries, and the search screen
        // closes.
        assertEquals("[\"拉菲\",\"奔富\"]", XPreferencesUtils.get("Search_history", ""));
        assertTrue(a.isFinishing());
        SearchActivity b = search("[\"拉菲\"]");
        TestViews.clickText(b, "拉菲");
        assertEquals("拉菲", next(b).getStringExtra("SearchResultActivity"));
    }

    @Test
    public void searchHistoryClearsAndCancelCloses() throws Exception {
        SearchActivity a = search("[\"拉菲\"]");
        // Clearing removes the shown tags and stores an empty array.
        click(a, R.id.tv_clear_history);
        assertNull(TestViews.findText(a, "拉菲"));
        assertEquals("[]", XPreferencesUtils.get("Search_history", ""));
        click(a, R.id.tv_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchResultsRefreshAndOpenTheWine() throws Exception {
        SearchActivity s = search("[]");
        searchFor(s, "奔富");
        SearchResultActivity a = open(s, SearchResultActivity.class);
        waitText(a, "奔富寇兰山西拉赤霞珠");
        ((TextView) a.findViewById(R.id.edittxt_phone)).setText("木桐");
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        waitText(a, MOUTON);
        assertNull(TestViews.findText(a, "奔富寇兰山西拉赤霞珠"));
        TestViews.clickText(a, MOUTON);
        // The tapped wine's entity travels as an extra keyed by the detail screen's name, and
        // MOUTON has id 2.
        assertEquals(2, ((WineEntity) next(a).getSerializableExtra("WineDetailActivity")).getId());
    }

    @Test
    public void wineDetailShowsFactsAndContracts() throws Exception {
        login("13800000002");
        buyTab();
        WineDetailActivity a = tap(main, LAFITE, WineDetailActivity.class);
        waitText(a, "¥558.00/(6瓶)");
        // Each text must be shown somewhere on the detail screen; the assertion message names the
        // missing one.
        for (String t : new String[]{"法国 波尔多", "拉菲罗斯柴尔德酒庄", "¥688.00/(6瓶)", "¥568.00/(6瓶)", "扫码价：798.00/瓶"}) {
            assertNotNull(t, TestViews.findText(a, t));
        }
        assertEquals(2, ((ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        ContractsDetailActivity c = tap(a, "¥558.00/(6瓶)", ContractsDetailActivity.class);
        assertEquals("波尔多2027第一期合约", text(c, R.id.tv_title));
        // After the contract detail opens from a price tap, a popup window must appear.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }
}

/*
 * Robolectric tests for the shopper's side: the store tab inside MainActivity, the store page with
 * its cart, and the order confirmation up to payment. Each test starts a fresh backend. The local
 * login sends a GET with the credentials in the query, where StockControlTest.login sends a POST
 * form. Helpers move between screens by checking the next started intent's class and building that
 * activity, while idle advances the main looper between clicks. order() runs the shared purchase,
 * keeping its controller in soc so placed() can find the created order by the number in that
 * screen's intent.
 */
package com.renlenor.winemall.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.CreateOrderEntity;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.SellerManagerActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.main.FragmentFactory;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.search.SearchActivity;
import com.renlenor.winemall.ui.event.AddressChooseEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.CloudBoatStoreSureOrderActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.StoreDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import shopserver.ShopServer;

import static com.renlenor.winemall.TestViews.findText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private ShopServer server;
    /**
     * Set only by order(); placed() and closedScreenHearsNoEvents need it, so they work only after
     * order() has run.
     */
    private ActivityController<CloudBoatStoreSureOrderActivity> soc;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private void login(String phone) throws Exception {
        // Same account data as the POST login elsewhere, but phone and password travel in the
        // query string and openStream reads the whole reply.
        URL url = new URL(server.getHost() + "/api/user_login?password=e14fcd72fc01736928c70c08a0328de5&phone=" + phone);
        String body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
        App.getApplication().putUser(JSON.parseObject(body).getObject("data", User.class));
    }

    private static Intent started(Activity from, Class<?> c) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the following start. A wrong class fails the test.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> c) {
        // Returns the set-up controller rather than the activity, so tests can drive its later
        // lifecycle.
        return Robolectric.buildActivity(c, started(from, c)).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's @OnClick takes the next click only after the main looper has run. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Idles both before and after the click. Climbs from the view holding the text to its first
     * clickable ancestor, since the text's own view may take no clicks.
     */
    private static void tap(View root, String text) {
        idle();
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View sheet() {
        // Bottom sheets here are dialogs, so their contents are searched through the latest
        // dialog's decor view.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View store(int id) {
        // The tests rely on createFragment(0) giving the same fragment MainActivity shows, so the
        // views found are the live store-tab views.
        return FragmentFactory.createFragment(0).getView().findViewById(id);
    }

    private Activity storeTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab label and waiting for the first store's name confirms page one of the
        // store list has loaded.
        tap(main.findViewById(R.id.bottom_tab), "云仓");
        Backend.waitFor(() -> findText(store(R.id.rc_content), "云船酒窖·静安店") != null);
        return main;
    }

    private StoreDetailActivity detail() throws Exception {
        StoreDetailEntity e = new StoreDetailEntity();
        e.setId(1);
        e.setName("云船酒窖·静安店");
        // A bare host activity opens the store page the way any caller would, with only id and
        // name set on the entity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreDetailActivity.open(host, e);
        StoreDetailActivity sd = next(host, StoreDetailActivity.class).get();
        Backend.waitFor(() -> findText(sd, "拉菲传奇波尔多红葡萄酒") != null);
        return sd;
    }

    /**
     * Child 2 of a row's num_control group is the plus control; the row index counts laid-out
     * children of the list.
     */
    private static void plus(View list, int row, int times) {
        for (int i = 0; i < times; i++) {
            ((ViewGroup) ((ViewGroup) list).getChildAt(row).findViewById(R.id.num_control)).getChildAt(2).performClick();
        }
    }

    /** User 1 orders two boxes of wine 1 (728.00 each) at store 1. */
    private CloudBoatStoreSureOrderActivity order() throws Exception {
        login("13800000001");
        StoreDetailActivity sd = detail();
        plus(sd.findViewById(R.id.rc_product), 0, 2);
        click(sd, R.id.bt_go_pay);
        Backend.waitFor(() -> shadowOf(sd).peekNextStartedActivity() != null);
        soc = next(sd, CloudBoatStoreSureOrderActivity.class);
        // The confirmation is ready once the default address loaded from the server shows its
        // recipient.
        Backend.waitFor(() -> text(soc.get(), R.id.tv_address_user_name).equals("小云"));
        return soc.get();
    }

    private JSONObject placed() {
        // The order number comes from the CreateOrderEntity passed to the confirmation as PARAM_1
        // and is matched in the server's orders list.
        Object number = ((CreateOrderEntity) soc.getIntent().getSerializableExtra("PARAM_1")).getOrder_number();
        return ShopServer.find(server.list("orders"), "order_number", number);
    }

    private int stock(int wine) {
        return ShopServer.find(server.store(1).getJSONArray("products"), "w_id", wine).getIntValue("stock");
    }

    @Test
    public void storeListPagesAndRefreshes() throws Exception {
        synchronized (server) {
            for (int i = 0; i < 9; i++) {
                // Nine copies of store 1 with ids 100 to 108 give the list a second page. The
                // fixed 2 is added to every expected count, and the rest goes 10, then 12 after
                // loading more. A load with no data keeps 12 and marks loading finished, and a
                // refresh returns to 10 with that flag reset.
                server.list("stores").add(server.store(1).clone().fluentPut("id", 100 + i));
            }
        }
        storeTab();
        SmartRefreshLayout refresh = (SmartRefreshLayout) store(R.id.refreshLayout);
        ViewGroup rows = (ViewGroup) store(R.id.rc_content);
        assertEquals(2 + 10, rows.getChildCount());
        Backend.loadMoreLostThenAgain(refresh);
        Backend.waitFor(() -> rows.getChildCount() == 2 + 12);
        Backend.loadMoreWithoutData(refresh, Contacts.API_KU);
        refresh.autoLoadmore();
        Backend.waitFor(refresh::isLoadmoreFinished);
        assertEquals(2 + 12, rows.getChildCount());
        refresh.autoRefresh();
        Backend.waitFor(() -> !refresh.isLoadmoreFinished());
        assertEquals(2 + 10, rows.getChildCount());
    }

    @Test
    public void bannersAndNewsFromPageOne() throws Exception {
        storeTab();
        // The banner view's first child is its ViewPager, whose adapter holds the 2 page-one
        // banners.
        assertEquals(2, ((ViewPager) ((ViewGroup) store(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) store(R.id.rc_news)).getChildCount());
    }

    @Test
    public void addressHeaderShowsLocationFailure() throws Exception {
        // With these permissions the header starts locating and shows the locating text. Each poll
        // then advances the looper 10 s of virtual time until the failure text appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        storeTab();
        assertNotNull(findText(store(R.id.rc_content), "正在定位…"));
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return findText(store(R.id.rc_content), "定位失败") != null;
        });
    }

    @Test
    public void searchButtonOpensSearch() throws Exception {
        Activity main = storeTab();
        store(R.id.iv_back).performClick();
        started(main, SearchActivity.class);
    }

    @Test
    public void sellerButtonShowsForRole3Only() throws Exception {
        // The tab reads the user again on resume, so each login is followed by pause and resume.
        // Only the second account's button becomes visible and starts SellerManagerActivity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View seller = store(R.id.tv_right);
        assertFalse(seller.isShown());
        login("13800000001");
        c.pause().resume();
        assertFalse(seller.isShown());
        login("13800000003");
        c.pause().resume();
        seller.performClick();
        started(c.get(), SellerManagerActivity.class);
    }

    @Test
    public void newsRowOpensItsPage() throws Exception {
        Activity main = storeTab();
        tap(store(R.id.rc_news), "波尔多2026年份酒评出炉");
        // The web page address is built from the test server's host and passed as PARAM_1.
        assertEquals(server.getHost() + "/news/1", started(main, CommonWebActivity.class).getStringExtra("PARAM_1"));
    }

    @Test
    public void storeCardOnlyToasts() throws Exception {
        storeTab();
        tap(store(R.id.rc_content), "云船酒窖·陆家嘴店");
        // Tapping this store card only shows the coming-soon toast.
        assertEquals("即将开放，敬请期待！", toast());
    }

    @Test
    public void storePageShowsTheShopInfo() throws Exception {
        StoreDetailActivity sd = detail();
        assertEquals("店铺寄语：品质好酒，就在身边。", text(sd, R.id.tv_store_claim));
        // Address and comment count are joined with a space so one assertion checks both; the page
        // lists 4 products and 10 comments.
        assertEquals("上海市静安区南京西路1266号 评论（12）", text(sd, R.id.tv_address) + " " + text(sd, R.id.tv_comment_num));
        assertEquals(4, ((ViewGroup) sd.findViewById(R.id.rc_product)).getChildCount());
        assertEquals(10, ((ViewGroup) sd.findViewById(R.id.rc_comment)).getChildCount());
    }

    @Test
    public void moreCommentsUntilNoMore() throws Exception {
        StoreDetailActivity sd = detail();
        // The first load-more brings the comments to 12. The second settles 1 s with no toast, and
        // only the third click shows the no-more message.
        click(sd, R.id.r_load_more_comment);
        Backend.waitFor(() -> ((ViewGroup) sd.findViewById(R.id.rc_comment)).getChildCount() == 12);
        click(sd, R.id.r_load_more_comment);
        Backend.settle(1000);
        assertNull(toast());
        click(sd, R.id.r_load_more_comment);
        assertEquals("没有更多评论！", toast());
    }

    @Test
    public void phoneButtonDialsTheStore() throws Exception {
        StoreDetailActivity sd = detail();
        click(sd, R.id.iv_phone);
        Intent dial = shadowOf(sd).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the store's number, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL + " tel:021-62880001", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void steppersFillTheCartBadgeAndTotal() throws Exception {
        StoreDetailActivity sd = detail();
        // The total is 2 × 728.00 + 1 × 398.00 = 1854.00, and the badge beside the cart icon shows
        // 3 boxes.
        plus(sd.findViewById(R.id.rc_product), 0, 2);
        plus(sd.findViewById(R.id.rc_product), 1, 1);
        assertEquals("1854.00", text(sd, R.id.tv_shop_money));
        assertNotNull(findText((View) sd.findViewById(R.id.iv_shop_car).getParent(), "3"));
    }

    @Test
    public void cartPopupStepsTheSameCart() throws Exception {
        StoreDetailActivity sd = detail();
        // The popup lists all 4 products and steps the same cart as the page. One plus on row 1
        // makes the page total 398.00, and confirming closes the popup.
        click(sd, R.id.ll_shop_car);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = popup.getContentView().findViewById(R.id.lv_shop_car);
        assertEquals(4, rows.getChildCount());
        plus(rows, 1, 1);
        assertEquals("398.00", text(sd, R.id.tv_shop_money));
        tap(popup.getContentView(), "确定");
        assertFalse(popup.isShowing());
    }

    @Test
    public void emptyCartIsNotOrdered() throws Exception {
        click(detail(), R.id.bt_go_pay);
        // An empty cart is refused with an alert dialog, not a toast.
        assertEquals("订单不足1箱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void orderNeedsALoginAndStock() throws Exception {
        StoreDetailActivity sd = detail();
        // Sixteen boxes of the wine in row 2 exceed its stock of 15. Without a user the pay button
        // opens LoginActivity first; after login the server refuses with an out-of-stock toast and
        // stock stays 15.
        plus(sd.findViewById(R.id.rc_product), 2, 16);
        click(sd, R.id.bt_go_pay);
        started(sd, LoginActivity.class);
        login("13800000001");
        click(sd, R.id.bt_go_pay);
        Backend.waitFor(() -> "奔富寇兰山西拉赤霞珠库存不足".equals(toast()));
        assertEquals(15, stock(3));
    }

    @Test
    public void createOrderOpensTheConfirmation() throws Exception {
        CloudBoatStoreSureOrderActivity so = order();
        // Creating the order already takes stock: two boxes leave wine 1 at 18, and goods total 2
        // × 728.00 = 1456.00.
        assertEquals("1456.00", placed().getString("goods_amount"));
        assertEquals(18, stock(1));
        assertEquals("云船酒窖·静安店", text(so, R.id.tv_shop_name));
        assertNotNull(findText(so.findViewById(R.id.rc_product), "¥1456.00"));
        assertEquals("1456.00", text(so, R.id.tv_true_pay_money));
        assertEquals("上海市 上海市 静安区 南京西路1200号3楼", text(so, R.id.tv_address));
    }

    /** The geocode can't succeed here, so no quote is asked for and delivery is refused by the backend. */
    @Test
    public void deliveryChoiceWithoutAGeocode() throws Exception {
        CloudBoatStoreSureOrderActivity so = order();
        // Submitting before a delivery choice is refused at once.
        click(so, R.id.bt_go_pay);
        assertEquals("请选择配送方式", toast());
        click(so, R.id.ll_kuaidi);
        tap(sheet(), "确定");
        // Confirming the sheet with nothing picked adds a second toast. Settling 3 s then leaves
        // the warning empty because no quote arrives.
        assertEquals(2, ShadowToast.shownToastCount());
        Backend.settle(3000);
        assertEquals("", text(so, R.id.tv_express_warning));
        tap(sheet(), "点我达");
        assertEquals("点我达¥0.00", text(so, R.id.tv_trans_way));
        tap(sheet(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(so, R.id.bt_go_pay);
        Backend.waitFor(() -> "您的收货地址超过三公里，本店只可自提".equals(toast()));
        // Clearing toasts makes the next wait match a new refusal rather than the earlier one.
        ShadowToast.reset();
        click(so, R.id.ll_kuaidi);
        ((RecyclerView) sheet().findViewById(R.id.lv_shop_car)).getChildAt(3).findViewById(R.id.item).performClick();
        // Picking the item in row 3 of the sheet leaves the shown choice unchanged, and submit
        // meets the same three-kilometre refusal.
        assertEquals("点我达¥0.00", text(so, R.id.tv_trans_way));
        click(so, R.id.bt_go_pay);
        Backend.waitFor(() -> "您的收货地址超过三公里，本店只可自提".equals(toast()));
    }

    @Test
    public void addressChosenFromTheList() throws Exception {
        CloudBoatStoreSureOrderActivity so = order();
        click(so, R.id.ll_address);
        // The list is opened in choose mode. The pick returns as an AddressChooseEvent on the
        // default EventBus, which the test posts directly with address 2.
        assertTrue(started(so, AddressListActivity.class).getBooleanExtra("AddressListActivity", false));
        JSONObject other = ShopServer.find(server.list("addresses"), "id", 2);
        EventBus.getDefault().post(new AddressChooseEvent(other.toJavaObject(AddressEntity.class)));
        assertEquals("北京市 北京市 朝阳区 建国路90号", text(so, R.id.tv_address));
    }

    @Test
    public void couponSheetOffersUsableCoupons() throws Exception {
        CloudBoatStoreSureOrderActivity so = order();
        click(so, R.id.ll_youhuiquan);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findText(sheet(), "不使用优惠券"));
        // The sheet offers the no-coupon row and the newcomer coupon but not the 500-threshold
        // one. Choosing the 20 discount gives 1456.00 − 20 = 1436.00, which the server stores
        // after a pickup order is submitted.
        assertNull(findText(sheet(), "满500减50"));
        tap(sheet(), "新人立减券");
        assertEquals("-¥20", text(so, R.id.tv_youhuijine));
        assertEquals("1436.00", text(so, R.id.tv_true_pay_money));
        click(so, R.id.ll_kuaidi);
        tap(sheet(), "自提");
        click(so, R.id.bt_go_pay);
        Backend.waitFor(() -> shadowOf(so).peekNextStartedActivity() != null);
        assertEquals("20.00 1436.00", placed().getString("coupon_amount") + " " + placed().getString("order_amount"));
    }

    @Test
    public void submitOpensPayment() throws Exception {
        CloudBoatStoreSureOrderActivity so = order();
        click(so, R.id.ll_kuaidi);
        tap(sheet(), "自提");
        click(so, R.id.bt_go_pay);
        Backend.waitFor(() -> shadowOf(so).peekNextStartedActivity() != null);
        SurePayOrderActivity page = next(so, SurePayOrderActivity.class).get();
        assertEquals(placed().getString("order_number"), page.getIntent().getStringExtra("SurePayOrderActivity"));
        // Self-pickup stores the recipient with is_pickup 1. The payment page shows 1456.00 from
        // the server, and the confirmation finishes.
        assertEquals("小云 1", placed().getString("addressee") + " " + placed().getString("is_pickup"));
        Backend.waitFor(() -> text(page, R.id.tv_order_amount).equals("1456.00"));
        assertTrue(so.isFinishing());
    }

    @Test
    public void closedScreenHearsNoEvents() throws Exception {
        order();
        // Destroying the screen must unregister it from the default EventBus, so later address
        // events never reach a destroyed activity.
        soc.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(soc.get()));
    }
}

/*
 * Robolectric tests for the seller's stock-control screen of shop 1. They cover listing stock,
 * editing a row's stock through a long-press dialog, and restock ordering that leads to
 * confirmation and payment. setUp starts the backend and logs in a seller; the static login and
 * build helpers are also used by ShopSettingTest. The restock cart is found by reflecting into
 * WindowManagerGlobal's window list, and server data is read through ShopServer.find under the
 * server's lock. The flow runs from the list to the cart popup, then StockSureOrderActivity, then
 * SurePayOrderActivity, waiting with Backend.waitFor wherever a reply is asynchronous.
 */
package com.renlenor.winemall.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.pay.SurePayOrderActivity;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.ReplenishmentBillActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.StockControlActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.StockSureOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockControlTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        login(server, "13800000003");
    }

    /**
     * Sends the phone and a fixed password value as a form body to the login endpoint. The whole
     * reply is read as one token, because the \A delimiter matches only at the start of input. The
     * reply's data object is stored as the app's current user.
     */
    static void login(ShopServer server, String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getHost() + "/api/user_login").openConnection();
        // With output enabled and a body written, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&password=e14fcd72fc01736928c70c08a0328de5").getBytes("UTF-8"));
        String text = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        App.getApplication().putUser(JSON.parseObject(text).getObject("data", User.class));
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the returned
     * activity has views ready for findViewById and clicks.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** As the dashboard opens it, with the shop's id. */
    private StockControlActivity open() throws Exception {
        // The extra carries shop id 1. Waiting for the wine's name guarantees the stock list has
        // loaded before any test touches its rows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockControlActivity.class).putExtra("StockControlActivity", 1);
        StockControlActivity a = build(StockControlActivity.class, i);
        Backend.waitFor(() -> TestViews.findText(a, "拉菲传奇波尔多红葡萄酒") != null);
        return a;
    }

    /**
     * Searches the newest window instead of the activity, because the restock cart opens in its
     * own window; returns that window once the text appears.
     */
    private static View popup(String text) throws Exception {
        Backend.waitFor(() -> TestViews.findText(lastWindow(), text) != null);
        return lastWindow();
    }

    /**
     * WindowManagerGlobal appends each attached root view to its private mViews list. The last
     * element is therefore the newest window, and reflection is needed because the field is
     * private.
     */
    private static View lastWindow() throws Exception {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<?> views = (List<?>) f.get(WindowManagerGlobal.getInstance());
        return (View) views.get(views.size() - 1);
    }

    /**
     * Opens the cart, waits for the unit price 588.00, presses the wine line's plus the given
     * number of times, then orders. With 0 presses the order is under one box; with 2 it totals 2
     * × 588.00 = 1176.00.
     */
    private void order(StockControlActivity a, int boxes) throws Exception {
        TestViews.clickText(a, "现货补货");
        View pop = popup("¥：588.00");
        // The plus control and the name are siblings, so the search starts from their parent line
        // to keep clicks on that wine.
        View line = (View) TestViews.findText(pop, "拉菲传奇波尔多红葡萄酒").getParent();
        for (int i = 0; i < boxes; i++) {
            TestViews.findText(line, "+").performClick();
        }
        TestViews.findText(pop, "确定下单").performClick();
    }

    private JSONObject stockItem(int wId) {
        synchronized (server) {
            // find returns the element whose field matches, or null when none does; w_id 1 is the
            // wine these tests edit.
            return ShopServer.find(server.store(1).getJSONArray("products"), "w_id", wId);
        }
    }

    private JSONObject restockOrder() {
        synchronized (server) {
            // The restock flow creates its order with order_type 2; a null result means no restock
            // order exists.
            return ShopServer.find(server.list("orders"), "order_type", 2);
        }
    }

    private Dialog editStock(StockControlActivity a, String input) {
        ((View) TestViews.findText(a, "拉菲传奇波尔多红葡萄酒").getParent()).performLongClick();
        // The dialog is returned so a caller can check whether it stayed open after btn_3.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_1)).setText(input);
        d.findViewById(R.id.btn_3).performClick();
        return d;
    }

    @Test
    public void listsTheShopStockAndEditsARow() throws Exception {
        StockControlActivity a = open();
        View row = (View) TestViews.findText(a, "拉菲传奇波尔多红葡萄酒").getParent();
        // The row shows the three prices joined by slashes, then 3, then the stock 20. After the
        // edit to 35, both the list and the server must show 35.
        assertNotNull(TestViews.findText(row, "728.00/688.00/798.00"));
        assertNotNull(TestViews.findText(row, "3"));
        assertNotNull(TestViews.findText(row, "20"));
        editStock(a, "35");
        Backend.waitFor(() -> TestViews.findText(a, "35") != null);
        assertEquals(35, stockItem(1).getIntValue("stock"));
    }

    @Test
    public void stockEditIgnoresBlankAndToastsARefusedNumber() throws Exception {
        StockControlActivity a = open();
        // Blank input leaves the dialog showing. The refusal of non-numeric input arrives as a
        // toast only after a wait, and both the stored and shown stock stay 20.
        assertTrue(editStock(a, "  ").isShowing());
        editStock(a, "abc");
        Backend.waitFor(() -> "库存数量有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, stockItem(1).getIntValue("stock"));
        assertNotNull(TestViews.findText(a, "20"));
    }

    @Test
    public void restockCartCreatesConfirmsAndPaysTheOrder() throws Exception {
        StockControlActivity a = open();
        order(a, 0);
        // The toast is checked with no wait, so this below-one-box refusal happens inside the app.
        assertEquals("订单不足一箱", ShadowToast.getTextOfLatestToast());
        order(a, 2);
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // This is the server's own object. The later submitted check depends on it reflecting the
        // submit without being looked up again.
        JSONObject order = restockOrder();
        assertEquals("1176.00", order.getString("order_amount"));

        StockSureOrderActivity sure = build(StockSureOrderActivity.class, shadowOf(a).getNextStartedActivity());
        assertNotNull(TestViews.findText(sure, "李店长"));
        assertNotNull(TestViews.findText(sure, "2箱"));
        TestViews.clickText(sure, "去支付");
        Backend.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
        assertEquals(1, order.getIntValue("submitted"));
        Intent pay = shadowOf(sure).getNextStartedActivity();
        // Payment receives the order number and the restock type 2 as extras.
        assertEquals(order.getString("order_number"), pay.getStringExtra("SurePayOrderActivity"));
        assertEquals(2, pay.getIntExtra("SurePayOrderActivity1", 0));

        SurePayOrderActivity p = build(SurePayOrderActivity.class, pay);
        // Starting payment closes the confirmation screen.
        assertTrue(sure.isFinishing());
        Backend.waitFor(() -> TestViews.findText(p, "1176.00") != null);
        // A freshly opened stock list marks the wine as being restocked.
        assertNotNull(TestViews.findText(open(), "(补货中)"));
    }

    @Test
    public void restockAtAPriceChangedMeanwhileIsRefused() throws Exception {
        StockControlActivity a = open();
        synchronized (server) {
            // The contract price changes on the server after the list showed 588.00, so the app's
            // amount no longer matches. The server refuses, no order is stored and no screen is
            // started.
            server.wine(1).put("last_contract_price", "600.00");
        }
        order(a, 1);
        Backend.waitFor(() -> "订单金额有误，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(restockOrder());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void billOpensTheDistributionCenterPage() throws Exception {
        StockControlActivity a = open();
        TestViews.clickText(a, "补货单");
        ReplenishmentBillActivity b = build(ReplenishmentBillActivity.class, shadowOf(a).getNextStartedActivity());
        // Half a second lets the bill page load; the null toast shows it raised no message while
        // loading.
        Backend.settle(500);
        assertNotNull(TestViews.findText(b, "配送中心补货"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for the seller's shop-settings screens, run against a local ShopServer that
 * Backend starts before each test. Each test logs a seller in through StockControlTest.login. It
 * then either builds the base-settings screen from a shop entity made in the test, or reaches that
 * screen from the settings hub. It edits fields and checks the toasts, whether the screen
 * finishes, and what the server stored for shop 1. Server data is only read while holding the
 * server's monitor.
 */
package com.renlenor.winemall.seller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.entity.StoreDetailEntity;
import com.renlenor.winemall.ui.activitys.SellerManager.ShopActivitySettingActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.ShopBaseSettingActivity;
import com.renlenor.winemall.ui.activitys.SellerManager.ShopSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static com.renlenor.winemall.seller.StockControlTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopSettingTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // This account's saves to shop 1 succeed. savingAnotherSellersShopIsRefused logs in a
        // second account on top of it to reach the ownership refusal.
        StockControlTest.login(server, "13800000003");
    }

    /** As the dashboard opens it, with the shop of its reply. */
    private ShopBaseSettingActivity openBase() {
        // Id 1 ties the screen to the server's store 1. The two empty banner beans are what make
        // banners() return 2.
        StoreDetailEntity shop = new StoreDetailEntity();
        shop.setId(1);
        shop.setName("云船酒窖·静安店");
        shop.setMessage("品质好酒，就在身边。");
        shop.getBanners().add(new StoreDetailEntity.BannersBean());
        shop.getBanners().add(new StoreDetailEntity.BannersBean());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopBaseSettingActivity.class).putExtra("ShopBaseSettingActivity", shop);
        return build(ShopBaseSettingActivity.class, i);
    }

    private static String text(ShopBaseSettingActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts items through the adapter, so each banner bean passed in by openBase counts once.
     */
    private static int banners(ShopBaseSettingActivity a) {
        return ((RecyclerView) a.findViewById(R.id.rc_content)).getAdapter().getItemCount();
    }

    /**
     * Reads store 1 under the same server lock that every server access in these tests takes.
     */
    private String stored(String key) {
        synchronized (server) {
            return server.store(1).getString(key);
        }
    }

    @Test
    public void baseSettingsShowTheShopCheckAndSave() throws Exception {
        ShopBaseSettingActivity a = openBase();
        assertEquals("云船酒窖·静安店", text(a, R.id.et_shop_name));
        assertEquals("品质好酒，就在身边。", text(a, R.id.et_shop_say));
        assertEquals(2, banners(a));
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("  ");
        // A name made only of spaces must be refused like an empty one; the toast asks for a shop
        // name.
        TestViews.clickText(a, "保存");
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        // Each refused attempt is followed by settle(0) before the next field changes.
        Backend.settle(0);
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("静安新店");
        ((EditText) a.findViewById(R.id.et_shop_say)).setText(" ");
        TestViews.clickText(a, "保存");
        assertEquals("请输入店铺寄语", ShadowToast.getTextOfLatestToast());
        Backend.settle(0);
        ((EditText) a.findViewById(R.id.et_shop_say)).setText("欢迎光临");
        TestViews.clickText(a, "保存");
        // A successful save is detected only by the activity finishing; the stored name and
        // message are compared after that.
        Backend.waitFor(a::isFinishing);
        assertEquals("静安新店", stored("name"));
        assertEquals("欢迎光临", stored("message"));
    }

    @Test
    public void savingAnotherSellersShopIsRefused() throws Exception {
        StockControlTest.login(server, "13800000001");
        ShopBaseSettingActivity a = openBase();
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("别人的店");
        TestViews.clickText(a, "保存");
        // The refusal comes back from the server, so the test waits for its toast. It then checks
        // that the screen stayed open and the stored name is unchanged.
        Backend.waitFor(() -> "无权管理该门店".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("云船酒窖·静安店", stored("name"));
    }

    @Test
    public void settingsLoadTheShopAndOpenBaseAndActivitySettings() throws Exception {
        Activity from = build(Activity.class, null);
        ShopSettingActivity.open(from, 1);
        ShopSettingActivity a = build(ShopSettingActivity.class, shadowOf(from).getNextStartedActivity());
        // The one-element array lets the lambda hand the started intent out.
        Intent[] next = new Intent[1];
        // Clicking is repeated inside the wait because the hub loads the shop asynchronously.
        // Until the load arrives, the passed entity's name is null, so each retry checks the
        // newest intent for the loaded name.
        Backend.waitFor(() -> {
            TestViews.clickText(a, "基础设置");
            next[0] = shadowOf(a).getNextStartedActivity();
            return ((StoreDetailEntity) next[0].getSerializableExtra("ShopBaseSettingActivity")).getName() != null;
        });
        ShopBaseSettingActivity base = build(ShopBaseSettingActivity.class, next[0]);
        assertEquals("云船酒窖·静安店", text(base, R.id.et_shop_name));
        assertEquals(2, banners(base));

        TestViews.clickText(a, "活动设置");
        ShopActivitySettingActivity act = build(ShopActivitySettingActivity.class, shadowOf(a).getNextStartedActivity());
        // The expected toast text is just the button label.
        TestViews.clickText(act, "保存");
        assertEquals("保存", ShadowToast.getTextOfLatestToast());
    }
}

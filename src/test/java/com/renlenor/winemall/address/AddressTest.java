/*
 * Robolectric tests of the address list and edit screens, plus static helpers that other test
 * classes import. Each test restarts the ShopServer backend and logs in a user. The token is set
 * on the server's user record, and the app's User is built from publicUser of that record. The
 * tests then drive the screens through clicks, confirmation dialogs and toasts. They check both
 * the rows shown and the server's addresses array. Server data is read and changed only while
 * holding the server's monitor, since the server answers requests on its own threads.
 */
package com.renlenor.winemall.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.view.MyIosloadingImageView;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressEditActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.event.AddressChooseEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatmine.AccountSettingActivity;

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

import java.time.Duration;

import shopserver.ShopServer;

import static com.renlenor.winemall.TestViews.findText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Row texts as the list shows them, with region and street joined without spaces. SH is the
     * address with id 1 and BJ the one with id 2.
     */
    private static final String SH = "上海市上海市静安区南京西路1200号3楼";
    private static final String BJ = "北京市北京市朝阳区建国路90号";
    private ShopServer server;
    /**
     * Set by onChoose, but only while this test object is registered on EventBus.
     */
    public AddressEntity chosen;

    /** The helpers below are the bank tests' too. */
    public static JSONObject login(ShopServer server, String phone) {
        JSONObject u;
        synchronized (server) {
            // The token is 't' followed by the phone, put on the record that find returns from the
            // server's users array.
            u = ShopServer.find(server.data().getJSONArray("users"), "phone", phone);
            u.put("token", "t" + phone);
        }
        // Goes through JSON text so the app's User is built from the fields of publicUser's view
        // of the record.
        App.getApplication().putUser(JSON.parseObject(ShopServer.publicUser(u).toJSONString(), User.class));
        return u;
    }

    public static <T extends Activity> T start(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // activity can be taken only once. Building from that same intent passes its extras to the
        // new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The view around the shown text with the given id, or the clickable one for id 0. */
    public static View at(View root, String text, int id) {
        View v = findText(root, text);
        // Climbs parents until one matches. For id 0 this is the first clickable view, which may
        // be the text view itself.
        while (id == 0 ? !v.isClickable() : v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static View dialog() {
        // The most recent dialog shown anywhere in this test, as Robolectric's shadow records it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        server = Backend.start();
        login(server, "13800000001");
    }

    @Subscribe
    public void onChoose(AddressChooseEvent event) {
        chosen = event.getAddressEntity();
    }

    /** From account settings, or in choose mode as the order confirmations open it. */
    private AddressListActivity openList(boolean choose) throws Exception {
        // Choose mode needs no real opener, so a bare Activity stands in for it. The settings
        // screen is built only to reach the list through the click on its address row.
        Class<? extends Activity> opener = choose ? Activity.class : AccountSettingActivity.class;
        Activity from = Robolectric.buildActivity(opener).setup().get();
        if (choose) {
            AddressListActivity.open(from, true);
        } else {
            from.findViewById(R.id.ll_address).performClick();
        }
        AddressListActivity list = start(from, AddressListActivity.class);
        // Waits until both seeded rows are shown, so every test begins after the list's first load
        // has answered.
        Backend.waitFor(() -> findText(list, BJ) != null && findText(list, SH) != null);
        return list;
    }

    private JSONObject address(String key, Object value) {
        synchronized (server) {
            // Returns null when no address has a key equal to value, which is what the delete test
            // checks.
            return ShopServer.find(server.data().getJSONArray("addresses"), key, value);
        }
    }

    private static void delete(AddressListActivity list, String row) {
        // A long click on the row's item view opens the delete confirmation. Its positive button
        // sends the delete request.
        at(list.getWindow().getDecorView(), row, R.id.item).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要删除该地址？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deleteWithConfirmAndTheErrorOfAnAddressGoneFromTheServer() throws Exception {
        AddressListActivity list = openList(false);
        synchronized (server) {
            // Address id 1 is removed on the server only, so the app still shows SH. Deleting it
            // must fail with the server's not-found toast, and the row must stay.
            server.data().getJSONArray("addresses").remove(address("id", 1));
        }
        delete(list, SH);
        Backend.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(findText(list, SH));
        delete(list, BJ);
        // Deleting BJ (id 2) succeeds: its row disappears and the server record is gone.
        Backend.waitFor(() -> findText(list, BJ) == null);
        assertNull(address("id", 2));
    }

    /** A finger held on v past the long-press time, then lifted. */
    private static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper's clock by one second while the finger is down runs the
        // pending long-press callback, which waits for the system long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event reuses the down time so the view treats down and up as one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chooseModePostsTheTappedAddressAndCloses() throws Exception {
        AddressListActivity list = openList(true);
        // In choose mode a real long press still offers the delete confirmation and leaves the
        // list open.
        longPress(at(list.getWindow().getDecorView(), BJ, R.id.item));
        assertEquals("是否要删除该地址？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(list.isFinishing());
        // Registered only around the click. Default POSTING delivery runs onChoose before post
        // returns, so chosen holds exactly the address this click sent.
        EventBus.getDefault().register(this);
        at(list.getWindow().getDecorView(), BJ, R.id.item).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(2, chosen.getId());
        assertTrue(list.isFinishing());
    }

    /** The loading dialog, as the region picker shows it while it reads its data, spins. */
    @Test
    public void loadingSpins() {
        StyledDialog.buildLoading("加载中...").setActivity(Robolectric.buildActivity(Activity.class).setup().get()).show();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner is the first child of the first child of the dialog's content view. A set
        // animation on it counts as spinning.
        View spinner = ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(spinner instanceof MyIosloadingImageView && spinner.getAnimation() != null);
    }

    @Test
    public void createWithItsChecksAndTheRegionPickerThenEditIt() throws Exception {
        AddressListActivity list = openList(false);
        findText(list, "新增").performClick();
        AddressEditActivity edit = start(list, AddressEditActivity.class);
        // gaps lists the toasts in the order that saving checks the fields. After each failed save
        // the next field is filled, so the i-th save reports gaps[i]. The region is checked last
        // and has no text field to fill.
        String[] gaps = {"请输入收货人姓名！", "请输入收货人联系电话！", "请输入详细地址！", "请选择收货地区！"};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_address};
        String[] values = {"阿明", "13900000009", "长安街1号"};
        for (int i = 0; i < gaps.length; i++) {
            findText(edit, "保存").performClick();
            assertEquals(gaps[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((TextView) edit.findViewById(fields[i])).setText(values[i]);
            }
        }
        // The region picker loads its data before its dialog shows. Confirming the preset
        // selection sets the region text shown below.
        edit.findViewById(R.id.tv_address).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(dialog(), "确定") != null);
        findText(dialog(), "确定").performClick();
        assertEquals("北京市 北京市 东城区", text(edit, R.id.tv_address));
        findText(edit, "保存").performClick();
        // The saved row joins region and street without spaces, while the edit screen shows the
        // region parts spaced.
        Backend.waitFor(() -> findText(list, "北京市北京市东城区长安街1号") != null);
        assertTrue(edit.isFinishing());

        at(list.getWindow().getDecorView(), "北京市北京市东城区长安街1号", R.id.item).findViewById(R.id.iv_edit).performClick();
        edit = start(list, AddressEditActivity.class);
        ((TextView) edit.findViewById(R.id.et_address)).setText("长安街2号");
        findText(edit, "保存").performClick();
        Backend.waitFor(() -> findText(list, "北京市北京市东城区长安街2号") != null);
        // The edit changed only the street, so the stored area id is still the one that the picker
        // gave.
        assertEquals("110101", address("address_info", "长安街2号").getString("area_id"));
    }
}

package com.renlenor.winemall.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renlenor.winemall.Backend;
import com.renlenor.winemall.R;
import com.renlenor.winemall.TestViews;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressEditActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressOperateType;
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

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private static final String SHANGHAI = "上海市上海市静安区南京西路1200号3楼";
    private static final String BEIJING = "北京市北京市朝阳区建国路90号";
    private ShopServer server;
    public AddressEntity chosen;

    @Before
    public void setUp() {
        server = Backend.start();
        JSONObject u;
        synchronized (server) {
            u = ShopServer.find(server.data().getJSONArray("users"), "phone", "13800000001");
            u.put("token", "t1");
        }
        App.getApplication().putUser(JSON.parseObject(ShopServer.publicUser(u).toJSONString(), User.class));
    }

    @Subscribe
    public void onChoose(AddressChooseEvent event) {
        chosen = event.getAddressEntity();
    }

    private AddressListActivity openList(boolean choose) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressListActivity.open(host, choose);
        AddressListActivity list = start(host, AddressListActivity.class);
        Backend.waitFor(() -> TestViews.findText(list, BEIJING) != null);
        return list;
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View row(Activity a, String text) {
        View v = TestViews.findText(a, text);
        while (v.getId() != R.id.item) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void deleteBeijing(AddressListActivity list) {
        row(list, BEIJING).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要删除该地址？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listFromAccountSettingsAddsEditsAndDeletes() throws Exception {
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_address).performClick();
        AddressListActivity list = start(settings, AddressListActivity.class);
        Backend.waitFor(() -> TestViews.findText(list, SHANGHAI) != null && TestViews.findText(list, BEIJING) != null);

        TestViews.clickText(list, "新增");
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressOperateType.CREATE, create.getSerializableExtra("param2"));
        row(list, SHANGHAI).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressOperateType.EDIT, edit.getSerializableExtra("param2"));
        assertEquals(1, ((AddressEntity) edit.getSerializableExtra("param1")).getId());

        deleteBeijing(list);
        Backend.waitFor(() -> TestViews.findText(list, BEIJING) == null);
        synchronized (server) {
            assertNull(ShopServer.find(server.data().getJSONArray("addresses"), "id", 2));
        }
    }

    @Test
    public void chooseModePostsTheTappedAddressAndCloses() throws Exception {
        AddressListActivity list = openList(true);
        EventBus.getDefault().register(this);
        try {
            row(list, BEIJING).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, chosen.getId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void createChecksEachFieldPicksTheRegionAndRefreshesTheList() throws Exception {
        AddressListActivity list = openList(false);
        TestViews.clickText(list, "新增");
        AddressEditActivity edit = start(list, AddressEditActivity.class);
        String[] gaps = {"请输入收货人姓名！", "请输入收货人联系电话！", "请输入详细地址！", "请选择收货地区！"};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_address};
        String[] values = {"阿明", "13900000009", "长安街1号"};
        for (int i = 0; i < gaps.length; i++) {
            TestViews.clickText(edit, "保存");
            assertEquals(gaps[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(edit, fields[i], values[i]);
            }
        }

        edit.findViewById(R.id.tv_address).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        TestViews.findText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市 北京市 东城区", TestViews.findText(edit, "北京市 北京市 东城区").getText().toString());

        TestViews.clickText(edit, "保存");
        Backend.waitFor(() -> TestViews.findText(list, "北京市北京市东城区长安街1号") != null);
        assertTrue(edit.isFinishing());
        synchronized (server) {
            JSONObject a = ShopServer.find(server.data().getJSONArray("addresses"), "address_info", "长安街1号");
            assertEquals("110101", a.getString("area_id"));
            assertEquals(1, a.getIntValue("user_id"));
        }
    }

    @Test
    public void editSavesTheChangedAddressUnderItsRegion() throws Exception {
        AddressListActivity list = openList(false);
        row(list, SHANGHAI).findViewById(R.id.iv_edit).performClick();
        AddressEditActivity edit = start(list, AddressEditActivity.class);
        assertEquals("修改地址", ((android.widget.TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("上海市 上海市 静安区", ((android.widget.TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        type(edit, R.id.et_address, "南京西路1266号");
        TestViews.clickText(edit, "保存");
        Backend.waitFor(() -> TestViews.findText(list, "上海市上海市静安区南京西路1266号") != null);
        synchronized (server) {
            JSONObject a = ShopServer.find(server.data().getJSONArray("addresses"), "id", 1);
            assertEquals("310106", a.getString("area_id"));
            assertEquals("200040", a.getString("address_code"));
        }
    }

    @Test
    public void deletingAnAddressGoneFromTheServerShowsItsErrorAndKeepsTheRow() throws Exception {
        AddressListActivity list = openList(false);
        synchronized (server) {
            server.data().getJSONArray("addresses").remove(ShopServer.find(server.data().getJSONArray("addresses"), "id", 2));
        }
        deleteBeijing(list);
        Backend.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestViews.findText(list, BEIJING) != null);
    }
}

/*
 * Hosts five bottom tabs over a paging view, checks the server for a newer app version on start,
 * and exits the app on a second back press within two seconds. The start tab comes from an int
 * intent extra: initVariables reads it, and initView applies it once the tab bar exists. A new
 * intent sent to the running activity reselects a tab the same way. The order tab at index 3 needs
 * a logged-in user; without one, the login screen opens and the selection goes back to the
 * previous tab.
 */
package com.renlenor.winemall.ui.activitys.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.VersionEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.main.adapter.TabViewPageAdapter;
import com.renlenor.winemall.ui.activitys.upadate.UpdateService;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.NoScrollViewPager;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XAppUtils;

import java.util.HashMap;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseActivity {

    /**
     * The simple class name serves as the intent extra key for the tab index, so open,
     * initVariables and onNewIntent must all use this same key.
     */
    private static final String PARAM = MainActivity.class.getSimpleName();

    private NavigationController navigationController;

    private FragmentManager fragmentManager;

    private int index;

    /**
     * Starts at 0, so the first back press always takes the toast branch.
     */
    private long firstTime = 0; //用于退出双击检测

    public static void open(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(PARAM, index);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // With no extra the activity opens on tab 1, the buy tab, whereas onNewIntent falls back
        // to tab 0; index must be set before initView reads it.
        index = getIntent().getIntExtra(PARAM, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
        initBottomTab();
        setStatusBar();
        // Must follow initBottomTab, which is where navigationController is created.
        navigationController.setSelect(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        index = intent.getIntExtra(PARAM, 0);
        // The guard skips selection while the controller has not been built yet.
        if (navigationController != null) {
            navigationController.setSelect(index);
        }
    }

    /**
     * 显示自动更新dialog
     */
    private void showUpdateDialog(final String url) {
        // The dialog cannot be cancelled by back or an outside touch; confirm passes the url to
        // UpdateService.downLoad, and cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle("更新提示").setMessage("发现新版本，是否立即更新？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateService.downLoad(url);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 初始化底部导航
     */
    private void initBottomTab() {
        PageNavigationView tab = findViewById(R.id.bottom_tab);
        navigationController = tab.custom()
                .addItem(newItem(R.mipmap.tab_store, R.mipmap.tab_store_select, XFrame.getString(R.string.cloud_boat_store)))
                .addItem(newItem(R.mipmap.tab_buy, R.mipmap.tab_buy_select, XFrame.getString(R.string.cloud_boat_buy)))
                .addItem(newItem(R.mipmap.tab_information, R.mipmap.tab_information_select, XFrame.getString(R.string.cloud_boat_information)))
                .addItem(newItem(R.mipmap.tab_order, R.mipmap.tab_order_select, XFrame.getString(R.string.cloud_boat_order)))
                .addItem(newItem(R.mipmap.tab_mine, R.mipmap.tab_mine_select, XFrame.getString(R.string.cloud_boat_mine)))
                .build();
        final NoScrollViewPager viewPager = findViewById(R.id.viewpager);
        // The page count of 5 matches the five tab items added above, and setupWithViewPager links
        // tab selection to the pager's pages.
        viewPager.setAdapter(new TabViewPageAdapter(fragmentManager, 5));
        navigationController.setupWithViewPager(viewPager);
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Index 3 is the order tab. With no login user, the login screen opens and both
                // the pager and the tab bar are set back to the old index, so the order page is
                // not left showing.
                if (index == 3 && App.getApplication().getLoginUser() == null) {
                    LoginActivity.open(MainActivity.this);
                    viewPager.setCurrentItem(old);
                    navigationController.setSelect(old);
                }
            }

            @Override
            public void onRepeat(int index) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestVersion();
    }

    /**
     * 创建一个item
     *
     * @param drawable        图标
     * @param checkedDrawable 图标选中的
     * @param text            文字
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.WHITE);
        normalItemView.setTextCheckedColor(getResources().getColor(R.color.color_tab_selected));
        return normalItemView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: a first press at 10000 ms gives 10000 - 0 > 2000, so the toast shows,
                // firstTime becomes 10000 and the event is consumed. A second press at 11500 gives
                // 1500, which is not above 2000, so appExit runs. A press at 12001 or later starts
                // the cycle over.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShortSafe("再次点击退出云船购");
                    firstTime = secondTime;
                    return true;
                } else {
                    // After appExit, the break still passes the event on to super.onKeyUp.
                    XActivityStack.getInstance().appExit();
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void requestVersion() {
        EntityRequest<VersionEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.GET_VERSION, VersionEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        request.add(params);
        request(request, new HttpListener<VersionEntity>() {
            @Override
            public void onSucceed(int what, Result<VersionEntity> t) {
                if (t.isSucceed()) {
                    if (t.isSucceed()) {
                        // An update is offered only when the server version is above the installed
                        // versionCode and a url is given. For example, installed 5 and server 6
                        // with a url shows the dialog, while server 5, or an empty url, does
                        // nothing.
                        if (XAppUtils.getVersionCode(MainActivity.this) < t.getResult().getVersion() && !TextUtils.isEmpty(t.getResult().getUrl())) {
                            showUpdateDialog(t.getResult().getUrl());
                        }
                    }
                }
            }

            // A failed version check is ignored, and no update prompt appears.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}

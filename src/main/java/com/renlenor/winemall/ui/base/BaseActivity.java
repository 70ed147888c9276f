/*
 * Base screen for the app. onCreate forces portrait, drops the title bar, binds views and then
 * calls initVariables, initView and initData in that order. Network calls made through request are
 * tagged with this screen's NET_TAG, so onDestroy can cancel them in one call; onDestroy also
 * unregisters from EventBus and unbinds the views. startActivity with isNeedLogin, checkUserInfo
 * and checkUserCertification read the logged-in user from App and send the user to LoginActivity
 * when there is none.
 */
package com.renlenor.winemall.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlenor.winemall.R;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.AbstractRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.youth.xframe.base.XActivity;
import com.youth.xframe.utils.statusbar.XStatusBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends XActivity {
    /**
     * One object per screen instance; its identity is the tag under which requests are queued and
     * later cancelled.
     */
    protected Object NET_TAG = new Object();
    private Unbinder bind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {       //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     //硬编码，加上这行代码，强制程序竖屏。
        // Both window settings come before super.onCreate, because requestWindowFeature fails once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //硬编码，去掉标题栏
        super.onCreate(savedInstanceState);
        // Only on recreation: the top restored fragment back-stack entry is popped at once; with
        // an empty back stack nothing is popped.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStackImmediate();
        }
        // Binding runs after super.onCreate and before the init hooks, so @BindView fields are
        // usable inside them; the Unbinder is kept for onDestroy.
        bind = ButterKnife.bind(this);
        initVariables();
        initView();
        initData(savedInstanceState);
    }

    /**
     * Empty hook that subclasses may override; it runs before initView.
     */
    public void initVariables() {
    }

    public void setStatusBar() {
        XStatusBar.setColor(this, getResources().getColor(R.color.color_theme), 0);
    }

    /**
     * On API 19 and up the status bar is made translucent first, then tinted with colorPrimary; on
     * older versions only the tint step runs.
     */
    public void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);//通知栏所需颜色
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; the inner version check
     * keeps the API 19 flag from being touched on older systems.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * The persistable variant is overridden with an empty body that does not call super; the
     * single-Bundle onSaveInstanceState is not overridden here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    public void closePage() {
        finish();
    }

    /**
     * Every request sent this way carries NET_TAG, so the cancel in onDestroy covers it.
     */
    public <T> void request(AbstractRequest<T> request, HttpListener<T> httpListener) {
        HttpUtil.getInstance().request(NET_TAG, request, httpListener);
    }

    /**
     * 跳转页面
     */
    public void startActivity(Intent intent, boolean isNeedLogin) {
        // With isNeedLogin and no logged-in user, the target intent is handed to App.putIntent and
        // the login screen opens in its place; otherwise the intent starts directly.
        if (isNeedLogin) {
            User user = App.getApplication().getLoginUser();
            if (user != null) {
                super.startActivity(intent);
            } else {
                App.getApplication().putIntent(intent);
                Intent loginIntent = new Intent(this, LoginActivity.class);
                super.startActivity(loginIntent);
            }
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Returns true when a user is logged in; otherwise opens the login screen and returns false,
     * so callers can stop.
     */
    public boolean checkUserInfo() {
        User user = App.getApplication().getLoginUser();
        if (user == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Certification means status 1: a user with status 1 gets true; any other status shows the
     * toast and gives false; no user opens login and gives false.
     */
    public boolean checkUserCertification() {
        User user = App.getApplication().getLoginUser();
        if (user == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return false;
        } else {
            if (user.getStatus() == 1) {
                return true;
            } else {
                ToastUtils.showShort("未实名认证！");
                return false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all requests queued under this screen's tag.
        HttpUtil.getInstance().cancel(NET_TAG);
        // Checked first because a subclass may never have registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // bind is set in onCreate, so this relies on onCreate having run.
        bind.unbind();
    }

}

package com.renlenor.winemall.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.ui.jpush.JPushUtil;
import com.youth.xframe.XFrame;

/**
 * The application: sets up the libraries, keeps the logged-in user (saved as JSON text in the
 * preferences, so it survives a restart) and the screen to open once the user has logged in.
 */
public class App extends Application {
    private static final String PREFS = "winemall_user";
    private static final String KEY_USER = "user";

    private static App instance;

    private User user;
    /**
     * The screen asked for before login; it is opened by jumpToTargetActivity after login.
     */
    private Intent targetIntent;

    public static App getInstance() {
        return instance;
    }

    public static App getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        XFrame.init(this);
        HttpUtil.getInstance().initConfig(this);
        StyledDialog.init(this);
        JPushUtil.getInstance().initJPush(this);
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void putUser(User user) {
        if (user == null) {
            clearUser();
            return;
        }
        this.user = user;
        getPrefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public User getLoginUser() {
        if (user == null) {
            String text = getPrefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(text)) {
                user = JSON.parseObject(text, User.class);
            }
        }
        return user;
    }

    public void clearUser() {
        user = null;
        getPrefs().edit().remove(KEY_USER).apply();
    }

    public void putIntent(Intent intent) {
        targetIntent = intent;
    }

    public Intent getIntent() {
        return targetIntent;
    }

    /**
     * Opens the screen stored with putIntent, then forgets it.
     */
    public void jumpToTargetActivity(Context context) {
        if (targetIntent != null) {
            Intent intent = targetIntent;
            targetIntent = null;
            context.startActivity(intent);
        }
    }
}

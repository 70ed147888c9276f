// Stand-in for DialogUtil (com.hss01248.dialog, library not served here): builds real Android
// dialogs; each build* returns a ConfigBean whose show() shows the dialog and returns it.
package com.hss01248.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hss01248.dialog.interfaces.MyDialogListener;

public class StyledDialog {
    private static Context sContext;
    private static Dialog sLoading;

    private StyledDialog() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Title (left out when empty), message, and two buttons: the first calls onFirst, the second
     * onSecond.
     */
    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_IOS_ALERT);
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    /**
     * A spinner with a message; dismissLoading() closes it.
     */
    public static ConfigBean buildLoading(CharSequence msg) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_LOADING);
        bean.msg = msg;
        bean.cancelable = true;
        bean.outsideTouchable = false;
        return bean;
    }

    public static ConfigBean buildCustom(View customView, int gravity) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_CUSTOM);
        bean.customView = customView;
        bean.gravity = gravity;
        return bean;
    }

    /**
     * The view in a full-width dialog at the bottom of the screen.
     */
    public static ConfigBean buildCustomBottomSheet(View customView) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_BOTTOM_SHEET);
        bean.customView = customView;
        bean.gravity = Gravity.BOTTOM;
        return bean;
    }

    /**
     * Closes the loading dialog, if one is showing.
     */
    public static void dismissLoading() {
        Dialog loading = sLoading;
        sLoading = null;
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with its activity
            }
        }
    }

    /**
     * Called by ConfigBean when it shows a loading dialog: the previous one is closed.
     */
    static void setLoading(Dialog loading) {
        dismissLoading();
        sLoading = loading;
    }
}

/*
 * Connects ShopBaseSettingActivity's annotated fields and its confirm click to views inside
 * source. The constructor looks up each required view and assigns it to the target, and unbind
 * undoes all of that. The two are used as a pair, and unbind may run only once.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlenor.winemall.R;
import com.renlenor.winemall.view.CommonToolBar;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;

public class ShopBaseSettingActivity_ViewBinding<T extends ShopBaseSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View btSureView;

    @UiThread
    public ShopBaseSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
        target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
        target.llBaseSetting = Utils.findRequiredViewAsType(source, R.id.ll_base_setting, "field 'llBaseSetting'", LinearLayout.class);
        target.etShopSay = Utils.findRequiredViewAsType(source, R.id.et_shop_say, "field 'etShopSay'", EditText.class);
        target.rc_content = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rc_content'", MaxRecycleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_sure, "method 'onClick'");
        btSureView = view;
        // The debouncing listener filters out rapid repeated taps before forwarding to onClick, so
        // a double tap does not start two checks and two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.etShopName = null;
        target.llBaseSetting = null;
        target.etShopSay = null;
        target.rc_content = null;

        // Removing the listener stops a late tap from reaching an activity whose fields are
        // already null.
        btSureView.setOnClickListener(null);
        btSureView = null;


        this.target = null;
    }
}

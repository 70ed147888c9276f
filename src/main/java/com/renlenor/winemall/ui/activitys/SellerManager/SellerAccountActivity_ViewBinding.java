/*
 * Connects SellerAccountActivity's bound fields to the views of its layout and clears them again.
 * The constructor looks up each view by id in source and stores it on target. unbind nulls the
 * same fields and then drops target, so it can succeed only once.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenor.winemall.R;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SellerAccountActivity_ViewBinding<T extends SellerAccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SellerAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvUsefulMoney = Utils.findRequiredViewAsType(source, R.id.tv_useful_money, "field 'tvUsefulMoney'", TextView.class);
    target.tvNoUseMoney = Utils.findRequiredViewAsType(source, R.id.tv_no_use_money, "field 'tvNoUseMoney'", TextView.class);
    target.tvWeekIncome = Utils.findRequiredViewAsType(source, R.id.tv_week_income, "field 'tvWeekIncome'", TextView.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tvMonthIncome'", TextView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.tvTixian = Utils.findRequiredViewAsType(source, R.id.tv_tixian, "field 'tvTixian'", TextView.class);
    // The mrv_content view is stored in the field named rc_content.
    target.rc_content = Utils.findRequiredViewAsType(source, R.id.mrv_content, "field 'rc_content'", MaxRecycleView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");



    target.ivBack = null;
    target.tvUpdateTime = null;
    target.tvUsefulMoney = null;
    target.tvNoUseMoney = null;
    target.tvWeekIncome = null;
    target.tvMonthIncome = null;
    target.tvTotalIncome = null;
    target.llOrder = null;
    target.tvTixian = null;
    target.rc_content = null;
    target.refreshLayout = null;

    // Dropping target last stops this binding from holding a reference to the activity.
    this.target = null;
  }
}

/*
 * Connects BillCreateActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id in the source view and assigns it with the expected type. unbind
 * nulls the same fields and then drops the target, so a second unbind throws.
 */
package com.renlenor.winemall.ui.activitys.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenor.winemall.R;
import com.renlenor.winemall.view.ClearEditText;
import com.renlenor.winemall.view.CommonToolBar;

public class BillCreateActivity_ViewBinding<T extends BillCreateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillCreateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the quoted field name in the error raised when the id is missing or the
    // view has a different type. The layout and the field types must therefore stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
    target.rbPerson = Utils.findRequiredViewAsType(source, R.id.rb_person, "field 'rbPerson'", RadioButton.class);
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.rb_company, "field 'rbCompany'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rbGroup'", RadioGroup.class);
    target.tvtvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tvtv_order_money, "field 'tvtvOrderMoney'", TextView.class);
    target.llQiye = Utils.findRequiredViewAsType(source, R.id.ll_qiye, "field 'llQiye'", LinearLayout.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'btSure'", Button.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end. Because of
    // @CallSuper, a subclass that overrides unbind must still call this version.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.toolbar = null;
    target.rbPerson = null;
    target.rbCompany = null;
    target.rbGroup = null;
    target.tvtvOrderMoney = null;
    target.llQiye = null;
    target.btSure = null;
    target.etName = null;
    target.etNo = null;

    this.target = null;
  }
}

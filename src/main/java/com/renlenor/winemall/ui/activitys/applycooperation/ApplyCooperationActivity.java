/*
 * Collects a name, a phone number and a cooperation type and submits them as a cooperation
 * application. Tapping the type row opens a bottom sheet of choices that is built once and reused.
 * Tapping an item there writes coorpertype, and only the sheet's confirm button copies it into the
 * type text. The submit button runs checkData, which reads all three values back from the views,
 * then checkUserInfo, and commitApply posts the values only when both pass. A successful reply
 * shows an alert whose confirm button closes the page.
 */
package com.renlenor.winemall.ui.activitys.applycooperation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.XKeyboardUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合作申请
 */
public class ApplyCooperationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_coorperation_type)
    TextView tvCoorperationType;
    private Dialog dialog;
    /**
     * Filled by checkData from the views just before submission. coorpertype is also written by
     * taps in the sheet, where it drives the check marks.
     */
    String name, phone, coorpertype;

    /**
     * Starts this screen from any context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ApplyCooperationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_cooperation;
    }

    @Override
    public void initView() {
        initToolBar();
    }

    /**
     * The left button closes the page and the right button is hidden.
     */
    private void initToolBar() {
        toolbar.setLeftClickListener(new CommonToolBar.LeftClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }
        });
        toolbar.setRightInVisable();
        toolbar.setTitle(XFrame.getString(R.string.apply_cooperation));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.bt_sure, R.id.ll_coorperation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_coorperation:
                // Hides the soft keyboard first so it does not cover the bottom sheet.
                XKeyboardUtils.closeKeyboard(this);
                showDialog();
                break;
            case R.id.bt_sure:
                // The order matters because commitApply sends the fields that checkData has just
                // read from the views.
                if (checkData()) {
                    if (checkUserInfo()) {
                        commitApply();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择合作类型对话框
     */
    private void showDialog() {
        // The dialog is cached, so the choice list, including whether 成为VIP appears, is decided on
        // the first open only; later opens reuse it unchanged.
        if (dialog == null) {
            List<String> datas = new ArrayList<>();
            datas.add("加盟店铺");
            datas.add("成为代理商");
            // 成为VIP is offered only when the logged-in user has a token and role 1.
            if (App.getApplication().getLoginUser().getToken() != null && App.getApplication().getLoginUser().getRole() == 1) {
                datas.add("成为VIP");
            }
            View contentView = LayoutInflater.from(this).inflate(R.layout.apply_cooperation_type, null);

            View tv_sure_order = contentView.findViewById(R.id.tv_sure_order);
            View tv_cancel_order = contentView.findViewById(R.id.tv_cancel_order);
            tv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            tv_sure_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        // Confirm copies the last tapped choice into the text view. Cancel leaves
                        // the text view as it was even though coorpertype may have changed, and
                        // checkData later overwrites coorpertype from the text view.
                        tvCoorperationType.setText(coorpertype);
                        dialog.dismiss();
                    }
                }
            });
            RecyclerView listView = contentView.findViewById(R.id.lv_shop_car);
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setItemAnimator(new DefaultItemAnimator());


            CommonAdapter commonAdapter = new CommonAdapter<String>(this, R.layout.item_cooperation_type, datas) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    // The row whose text equals coorpertype is checked; before any choice is made,
                    // no row is checked.
                    if (s.equals(coorpertype)) {
                        holder.setChecked(R.id.cb_type, true);
                    } else {
                        holder.setChecked(R.id.cb_type, false);
                    }
                    holder.setText(R.id.tv_type, s);
                    holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Redrawing all rows moves the check mark to the tapped choice.
                            coorpertype = s;
                            notifyDataSetChanged();
                        }
                    });

                }
            };
            listView.setAdapter(commonAdapter);
            dialog = StyledDialog.buildCustomBottomSheet(contentView).setActivity(XActivityStack.getInstance().topActivity()).show();
        } else {
            dialog.show();
        }

    }

    /**
     * Trims each value and stops at the first empty one, in the order name, phone, type, showing
     * one toast. For example, a name of only spaces trims to empty and shows 请输入姓名. Returns true
     * only when all three values are non-empty.
     */
    public boolean checkData() {
        boolean flag = false;
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        coorpertype = tvCoorperationType.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入电话号码");
        } else if (TextUtils.isEmpty(coorpertype)) {
            ToastUtils.showShort("请选择合作内容");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交申请
     */
    public void commitApply() {
        // Sends the login token with the values stored by checkData, passing the type text as
        // info.
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_APPLY, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("name", name);
        params.put("phone", phone);
        params.put("info", coorpertype);
        request.add(params);

        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                // A rejection from the server shows its error text and keeps the form open for
                // another try.
                if (t.isSucceed()) {
                    showWarningDialog();
                } else {
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * The second button, 确定, closes the page; the first does nothing here.
     */
    public void showWarningDialog() {
        StyledDialog.buildIosAlert("", "申请已提交，我们的客服会尽\n快与您联系", new MyDialogListener() {
            @Override
            public void onFirst() {
            }

            @Override
            public void onSecond() {
                closePage();
            }

            @Override
            public void onThird() {
                ToastUtils.showShort("onThird");
            }
        }).setActivity(this).setBtnText("取消", "确定").setBtnColor(R.color.text_color_hint_gray, R.color.text_color_hint_red, 0).show();
    }
}

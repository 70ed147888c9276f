/*
 * Collects invoice details for one order and submits them to the server. open passes the order as
 * a serializable extra, initVariables reads it back, and initToolBar shows the order amount and
 * wires up the radio group and the submit button. The radio group keeps is_com in step with the
 * chosen invoice type and shows the company section only for a company. On submit, checkData
 * validates the fields for that type before requestData posts them; a success broadcasts an
 * OrderStatusChangeEvent and closes the page.
 */
package com.renlenor.winemall.ui.activitys.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.ClearEditText;
import com.renlenor.winemall.view.CommonToolBar;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BillCreateActivity extends BaseActivity {

    /**
     * Intent extra key; open and initVariables must use this same key for the order to arrive.
     */
    private static final String PARAM = BillCreateActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.rb_person)
    RadioButton rbPerson;
    @BindView(R.id.rb_company)
    RadioButton rbCompany;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;
    @BindView(R.id.tvtv_order_money)
    TextView tvtvOrderMoney;
    @BindView(R.id.ll_qiye)
    LinearLayout llQiye;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_no)
    ClearEditText etNo;
    private OrderEntity orderEntity;



    public static void open(Context context, OrderEntity orderEntity) {
        Intent intent = new Intent(context, BillCreateActivity.class);
        intent.putExtra(PARAM, orderEntity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_create;
    }

    /**
     * Invoice type sent to the server: 2 for a person, 1 for a company. It starts at 2, so until
     * the radio selection changes the form is validated and submitted as personal.
     */
    private int is_com=2;

    @Override
    public void initVariables() {
        super.initVariables();
        // The cast assumes the activity was started through open. Without the extra, orderEntity
        // stays null and initToolBar fails when it reads the amount.
        orderEntity = (OrderEntity) getIntent().getSerializableExtra(PARAM);
    }

    @Override
    public void initView() {
        initToolBar();
    }

    private void initToolBar() {
        toolbar.setTitle("发票信息");
        toolbar.setRightInVisable();

        // Needs orderEntity already set, so initVariables must run before initView.
        tvtvOrderMoney.setText(orderEntity.getOrder_amount());
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id leaves both is_com and the layout as they were.
                switch (checkedId){
                    case R.id.rb_person:
                        etName.setHint(  "请输入个人姓名");
                        llQiye.setVisibility(View.GONE);
                        is_com = 2;
                        break;
                    case R.id.rb_company:
                        etName.setHint(  "请输入单位名称");
                        llQiye.setVisibility(View.VISIBLE);
                        is_com = 1;
                        break;
                }
            }
        });

        //提交资料
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    requestData();
                }
            }
        });

    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }


    //检验数据
    private boolean checkData() {
        // A name is required for both types; the missing-value message follows is_com. Example:
        // with is_com 1 and an empty name, the company-name prompt is shown and the method returns
        // before the tax check.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            if (is_com==1) {
                ToastUtils.showShort("请输入单位名称");
            } else {
                ToastUtils.showShort("请输入个人姓名");
            }
            return false;
        }
        // A tax number is required only for a company; for a person an empty tax field passes.
        if (is_com==1&&TextUtils.isEmpty(etNo.getText().toString().trim())) {
            ToastUtils.showShort("请输入企业税号");
            return false;
        }
        return true;
    }





    /**
     * 请求服务器
     */
    private void requestData() {
        StringRequest stringRequest = new StringRequest(Contacts.API_HOST + Contacts.BILL_CREATE,
                RequestMethod.POST);
        HashMap<String,Object> params=new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("shop_id", orderEntity.getShop_id());
        params.put("is_com", is_com);
        // Both text fields are sent whatever the type. For a person the tax field is hidden but
        // still sends whatever text it holds.
        params.put("company_name", etName.getText().toString().trim());
        params.put("tax_code", etNo.getText().toString().trim());
        params.put("order_number", orderEntity.getOrder_number());
        stringRequest.add(params);

        request(stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // The event carries the order's type and is posted before the toast and before
                    // the page closes.
                    EventBus.getDefault().post(new OrderStatusChangeEvent(orderEntity.getOrder_type()));
                    ToastUtils.showShort("操作成功");
                    closePage();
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




}

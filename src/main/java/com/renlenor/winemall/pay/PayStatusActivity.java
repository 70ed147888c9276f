/*
 * Shows the result of a payment. open stores a boolean in the intent, and initVariables reads it
 * back. initData then calls setView, which depends on that field already being set. setView shows
 * either the success or the failure layout and title. On success it also posts PaySuccessEvent,
 * which makes a subscribing order page close itself.
 */
package com.renlenor.winemall.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class PayStatusActivity extends BaseActivity {

    /**
     * The class's simple name is the key for the extra, so open and initVariables always use the
     * same key.
     */
    private static final String PARAM = PayStatusActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private boolean param;
    @BindView(R.id.success)
    LinearLayout success;
    @BindView(R.id.fail)
    LinearLayout fail;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.bt_see_order)
    Button btSeeOrder;
    @BindView(R.id.bt_contact_service)
    Button btContactService;
    @BindView(R.id.bt_back)
    Button btBack;
    @BindView(R.id.bt_pay_again)
    Button btPayAgain;

    /**
     * Alipay.payAli calls this from its worker thread after payV2 returns.
     */
    public static void open(Context context, boolean param) {
        Intent intent = new Intent(context, PayStatusActivity.class);
        intent.putExtra(PARAM, param);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // The default is false, so an intent without the extra shows the failure page.
        param = getIntent().getBooleanExtra(PARAM, false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_status;
    }

    @Override
    public void initView() {

        setStatusBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setView();
    }

    private void setView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        if (param) {
            tvTitle.setText("支付成功");
            success.setVisibility(View.VISIBLE);
            fail.setVisibility(View.GONE);

            // The event is posted on the UI thread each time setView runs with success.
            // SurePayOrderActivity reacts by closing and posting OrderStatusChangeEvent.
            EventBus.getDefault().post(new PaySuccessEvent());
        } else {
            success.setVisibility(View.GONE);
            fail.setVisibility(View.VISIBLE);
            tvTitle.setText("支付失败");
        }
    }

    @OnClick({R.id.bt_see_order, R.id.bt_back, R.id.bt_pay_again, R.id.bt_contact_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_see_order:
                // This opens MainActivity with argument 3 and leaves this page open.
                MainActivity.open(this, 3);
                break;
            case R.id.bt_back:
                closePage();
                break;
            // This only closes the page. On the failure path that returns to SurePayOrderActivity,
            // which stays open because it closes only on PaySuccessEvent.
            case R.id.bt_pay_again:
                closePage();
                break;
            case R.id.bt_contact_service:
                break;
        }
    }
}

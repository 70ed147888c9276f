/*
 * Collects a cardholder name, card number, chosen bank and agreement tick, then posts them to bind
 * a bank card for the logged-in user. Tapping the bank-name field opens
 * BankCardSupportListActivity. When a BankChooseEvent arrives over EventBus, the selected bank is
 * stored and its name shown, so the registration in initView has to happen before that choice. The
 * confirm button runs checkData and only then requestData, which relies on the user and bank
 * checked there. On a successful bind it posts BankAddEvent, which BankCardListActivity listens
 * for to reload its list, and then closes.
 */
package com.renlenor.winemall.ui.activitys.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BankBean;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.BankAddEvent;
import com.renlenor.winemall.ui.event.BankChooseEvent;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *  添加银行卡页面
 */

public class BankCardAddActivity extends BaseActivity {
    @BindView(R.id.et_name)
    XEditText etName;//姓名
    @BindView(R.id.cb_xieyi)
    CheckBox cbXieyi;//是否同意服务协议
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;//银行名称
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.et_card_num)
    XEditText etCardNum;//卡号

    /**
     * Logged-in user, read once in initVariables; its token and ID-card number go into the bind
     * request, and while it is null checkData never passes.
     */
    private User user;
    /**
     * Bank chosen on the support list screen, set only by the BankChooseEvent handler; it stays
     * null until then, which blocks submission.
     */
    BankBean bankbean;

    public BankCardAddActivity() {
    }

    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, BankCardAddActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        user =App.getApplication().getLoginUser();
    }

    @Override
    public void initView() {
        // Registering here lets this screen receive the BankChooseEvent posted while the bank list
        // screen is on top of it.
        EventBus.getDefault().register(this);
        initToolBar();
    }
    /**
     * 初始化导航栏
     */
    private void initToolBar() {
        toolbar.setRightInVisable();
        toolbar.setTitle("添加银行卡");
        toolbar.setLeftClickListener(new CommonToolBar.LeftClickListener() {
            @Override
            public void onLeftClick() {
                closePage();
            }
        });

        tvBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardSupportListActivity.open(BankCardAddActivity.this);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @OnClick({R.id.bt_sure, R.id.ll_xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Validation gates the request, because requestData dereferences user and bankbean
                // without checking them.
                if (checkData()){
                    requestData();
                }
                break;
            case R.id.ll_xieyi://是否同意协议
                // The whole agreement row toggles the checkbox, so tapping its text also flips the
                // tick.
                cbXieyi.setChecked(!cbXieyi.isChecked());
                break;
        }
    }

    //校验数据
    private boolean checkData() {
        // Checks run in a fixed order and only the first failing one shows a toast; with no
        // logged-in user the method returns false with no message at all. Example: an empty name
        // and no bank chosen shows only the name prompt.
        boolean result = false;
        if (user!=null){
            // Trimming means a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(etName.getText().toString().trim())){
                ToastUtils.showShort("请输入姓名");
            }else if (TextUtils.isEmpty(etCardNum.getText().toString().trim())){
                ToastUtils.showShort("请输入银行卡号");
            }else if (bankbean==null){
                ToastUtils.showShort("请选择银行");
            }else if (!cbXieyi.isChecked()){
                ToastUtils.showShort("是否同意服务协议？");
            }else {
                result = true;
            }
        }
        return result;
    }

    private void requestData() {
        StringRequest mReq =
                new StringRequest(Contacts.API_HOST + Contacts.BIND_BANK, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", user.getToken());
        params.put("card_no", etCardNum.getText().toString().trim());
        params.put("user_name", etName.getText().toString().trim());
        // The ID number is not typed on this screen; it comes from the stored user profile, sent
        // beside the name entered here.
        params.put("id_no", user.getId_card());
        params.put("bank_name", bankbean.getName());
        params.put("bank_code", bankbean.getBank_code());
        mReq.add(params);
        request(mReq, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // isSucceed chooses between the success path and showing the server's error text;
                // the event is posted before the page closes so the card list refreshes.
                if(t.isSucceed()){
                    EventBus.getDefault().post(new BankAddEvent());
                    ToastUtils.showShort("添加成功");
                    closePage();
                }else{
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

    @Subscribe
    public void onEventMainThread(BankChooseEvent event) {
        this.bankbean=event.getBankBean();
        // The null check skips the label update when the view is not bound, while the chosen bank
        // is still kept for submission.
        if (tvBankName!=null){
            tvBankName.setText(bankbean.getName());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to the inflated layout; until this runs they are null.
        ButterKnife.bind(this);
    }
}

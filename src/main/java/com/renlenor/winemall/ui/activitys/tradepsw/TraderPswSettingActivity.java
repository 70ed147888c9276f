/*
 * Lets a logged-in user set or reset the trade password by submitting an ID card number, an SMS
 * code and the new password typed twice. The caller picks SET or RESET through open, and that
 * choice only changes the title. Tapping the code button starts its countdown and posts a
 * send-code request for the user's phone. Tapping confirm clears the old warning, validates the
 * fields in order and, if all pass, posts them with the user token. On success it reloads user
 * info and then closes the page.
 */
package com.renlenor.winemall.ui.activitys.tradepsw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CountDownTimerButton;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XRegexUtils;

import java.util.HashMap;

/**
 * 交易密码设置页面
 */
public class TraderPswSettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_id_card)
    XEditText etIdCard;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.bt_get_ver_code)
    CountDownTimerButton btGetVerCode;
    @BindView(R.id.et_trad1)
    XEditText etTrad1;
    @BindView(R.id.et_trad2)
    XEditText etTrad2;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    /**
     * Logged-in user read once in initVariables; its phone and token feed both requests, so it
     * must be non-null before either button is tapped.
     */
    private User user;

    //操作类型
    public enum Type {
        SET, RESET
    }

    private Type operType;
    /**
     * The extra key is the class's simple name, "TraderPswSettingActivity"; open writes it and
     * initVariables reads it.
     */
    private static final String PARAM_1 = TraderPswSettingActivity.class.getSimpleName();

    public static void open(Context context, Type type) {
        Intent intent = new Intent(context, TraderPswSettingActivity.class);
        intent.putExtra(PARAM_1, type);
        context.startActivity(intent);

    }

    @Override
    public void initVariables() {
        super.initVariables();
        user = App.getApplication().getLoginUser();
        operType = (Type) getIntent().getSerializableExtra(PARAM_1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trader_psw_setting;
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
    }

    private void initToolBar() {
        switch (operType) {
            case SET:
                tvTitle.setText("设置交易密码");
                break;
            case RESET:
                tvTitle.setText("重置交易密码");
                break;
        }
        // Clears the shared toolbar's right-hand text, so this page shows no right-side action.
        tvRight.setText("");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.bt_sure, R.id.bt_get_ver_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Clears any earlier message first, so only the result of this attempt is shown.
                setWarningText("");
                if (checkData()) {
                    setPayPsw();
                }
                break;
            case R.id.bt_get_ver_code:
                // The countdown starts before the request is sent; the callbacks re-enable the
                // button when sending fails, so the user can ask again.
                btGetVerCode.startTimer();
                getVerCode();

                break;
        }
    }

    /**
     * Setting the text and then hiding the view on empty input makes "" act as "hide the warning".
     */
    private void setWarningText(String text) {
        tvWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(text);
        if (TextUtils.isEmpty(text)) {
            tvWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first failed rule and shows only its message. Example: ID card filled but code
     * empty gives "请输入验证码", and the password fields are not checked.
     */
    private boolean checkData() {
        boolean isAll = false;
        if (TextUtils.isEmpty(etIdCard.getText())) {
            setWarningText("请输入身份证号");
        } else if (TextUtils.isEmpty(etVerCode.getText())) {
            setWarningText("请输入验证码");
        } else if (TextUtils.isEmpty(etTrad1.getText())) {
            setWarningText("请输入交易密码");
        } else if (TextUtils.isEmpty(etTrad2.getText())) {
            setWarningText("请再次输入交易密码");
        } else if (!etTrad1.getText().toString().trim().equals(etTrad2.getText().toString().trim())) {
            setWarningText("两次密码不一致");
        } else {
            isAll = true;
        }

        return isAll;
    }

    //获取验证码
    private void getVerCode() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.SEND_VERIFY, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", user.getPhone());
        // The send-code request carries the phone and a fixed verifyType; no token is sent with
        // it.
        params.put("verifyType", 3);
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                if (t.isSucceed()) {
                    // The success toast shows the number masked by XRegexUtils.phoneNoHide, not in
                    // full.
                    ToastUtils.showShort("短信已成功发送至" + XRegexUtils.phoneNoHide(user.getPhone()));
                } else {
                    // A server-side refusal is handled like a network failure: the button is
                    // re-enabled and the server's error text is toasted.
                    btGetVerCode.setButtonEnable();
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {
                btGetVerCode.setButtonEnable();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //设置交易密码
    private void setPayPsw() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_SET_PAYPWD, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", user.getToken());
        params.put("pay_pwd", etTrad1.getText().toString().trim());
        params.put("repay_pwd", etTrad2.getText().toString().trim());
        params.put("verify", etVerCode.getText());
        params.put("id_card", etIdCard.getText().toString().trim());
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // Refreshes the cached user after the password is stored; the page closes only
                    // once that refresh reports back.
                    HttpUtil.getUserInfo(new HttpUtil.UserInfoCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showShort("设置交易密码成功");
                            closePage();
                        }

                        // The password is set even when the user could not be fetched again.
                        @Override
                        public void onFail() {
                            ToastUtils.showShort("设置交易密码成功");
                            closePage();
                        }
                    });
                } else {
                    // On rejection the code button is re-enabled so a new code can be requested,
                    // and the server message goes to the warning line instead of a toast.
                    btGetVerCode.setButtonEnable();
                    setWarningText(t.getError());
                }
            }

            // Network failure and finish are left empty, so nothing changes on screen when the
            // request fails to reach the server.
            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}

/*
 * Forgot-password screen: the user requests an SMS code, then submits a new password together with
 * that code. The get-code button checks the phone, starts the CountDownTimerButton and calls
 * getVerCode with verifyType "2"; if the server refuses, the button is re-enabled. The submit
 * button checks fields in a fixed order, then reSetPsw posts the phone, an MD5 of the trimmed
 * password and the code. On success the returned user gets the entered phone, is stored in App,
 * and the page closes. Local validation messages go to tv_warning through setWarning, while server
 * errors go to toasts.
 */
package com.renlenor.winemall.ui.activitys.login_reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MD5Utils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CountDownTimerButton;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

public class PswActivity extends BaseActivity {

    /**
     * Static launcher; it needs no extras.
     */
    public static void openPswActivity(Context context) {
        context.startActivity(new Intent(context, PswActivity.class));
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.bt_get_ver_code)
    CountDownTimerButton btGetVerCode;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.et_psw)
    XEditText etPsw;
    @BindView(R.id.et_psw_sure)
    XEditText etPswSure;
    @BindView(R.id.tv_warning)
    TextView tv_warning;

    @Override
    public int getLayoutId() {
        return R.layout.activity_psw;
    }


    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        initViewPager();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始ToolBar
     */
    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the page through BaseActivity's closePage.
                closePage();
            }
        });

        tvTitle.setText("忘记密码");
    }

    private void initViewPager() {
    }

    private void getVerCode() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.SEND_VERIFY, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhoneNum.getText().toString().trim());
        // Selects the reset flow on the shared verify endpoint; the registration screen sends "1".
        params.put("verifyType", "2");
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    LogUtils.e(t.getResponse());
                    ToastUtils.showShort("短信已发送");
                } else {
                    // The countdown started before the request, so re-enabling the button lets the
                    // user retry at once after a refusal.
                    btGetVerCode.setButtonEnable();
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

    private void reSetPsw() {
        EntityRequest<User> request = new EntityRequest<User>(Contacts.API_HOST + Contacts.RESET_PASSWORD, User.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhoneNum.getText().toString());
        // The password is trimmed before hashing, the same as in the match check in onClick, so
        // "abc " and "abc" count as equal and hash the same.
        params.put("password", MD5Utils.md5(etPsw.getText().toString().trim()));
        params.put("verify", etVerCode.getText().toString().trim());
        request.add(params);
        request(request, new HttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    ToastUtils.showShort("修改成功");
                    User result = t.getResult();
                    // The stored user takes the phone as typed, so App holds it even if the
                    // response lacks it.
                    result.setPhone(etPhoneNum.getText().toString());
                    App.getApplication().putUser(result);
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

    /**
     * The null check skips the message when the view is not bound.
     */
    public void setWarning(String warning) {
        if(tv_warning!=null){
            tv_warning.setText(warning);
        }
    }

    @OnClick({R.id.bt_get_ver_code, R.id.bt_reg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_get_ver_code:
                //获取验证码
                if (TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                    ToastUtils.showShort("请输入手机号!");
                } else {
                    // The timer starts before the request is sent, which blocks repeat taps while
                    // it is in flight.
                    btGetVerCode.startTimer();
                    getVerCode();
                }
                break;
            case R.id.bt_reg:
                //重置密码
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    // Checks run in order: phone, password, confirmation, code, then match, and
                    // only the first failure is shown. For example, an empty code with mismatched
                    // passwords shows only the code message.
                    setWarning("请输入手机号!");
                } else if (TextUtils.isEmpty(etPsw.getText().toString().trim())) {
                    setWarning("请输入密码!");
                } else if (TextUtils.isEmpty(etPswSure.getText().toString().trim())) {
                    setWarning("请再次输入密码!");
                } else if (TextUtils.isEmpty(etVerCode.getText().toString().trim())) {
                    setWarning("请输入验证码");
                } else if (!etPsw.getText().toString().trim().equals(etPswSure.getText().toString().trim())) {
                    setWarning("密码不一致，请重新设置。");
                } else {
                    reSetPsw();
                }
                break;
        }
    }


}

/*
 * Registration form hosted by LoginActivity. The get-code button checks the phone, starts the
 * countdown, and getVerCode posts the phone with verifyType "1"; if the server refuses, the button
 * is re-enabled. The register button checks phone, password and code in that order, then register
 * posts the phone, an MD5 of the trimmed password, the code, the device id and the invite code. On
 * success the user is stored in App and the host LoginActivity closes. The protocol link opens
 * CommonWebActivity with Variables.register_xy, and all messages here are toasts.
 */
package com.renlenor.winemall.ui.activitys.login_reg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.common.Variables;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.commonwebview.CommonWebActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MD5Utils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CountDownTimerButton;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XAppUtils;

import java.util.HashMap;

public class RegFragment extends BaseFragment {

    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.bt_get_ver_code)
    CountDownTimerButton btGetVerCode;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.et_psw)
    XEditText etPsw;
    @BindView(R.id.et_invite_code)
    XEditText etInviteCode;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reg;
    }


    @Override
    public void initView() {
        // Sets the button's initial label when the view is set up.
        btGetVerCode.setText("获取验证码");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getVerCode() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.SEND_VERIFY, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhoneNum.getText().toString().trim());
        // Selects the registration flow on the shared verify endpoint; the password reset screen
        // sends "2".
        params.put("verifyType", "1");
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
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

    private void register() {
        EntityRequest<User> request = new EntityRequest<User>(Contacts.API_HOST + Contacts.USER_REGISTER, User.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhoneNum.getText().toString());
        params.put("password", MD5Utils.md5(etPsw.getText().toString().trim()));
        params.put("verify", etVerCode.getText().toString().trim());
        // The device id is read through XAppUtils using the fragment's context.
        params.put("device_id", XAppUtils.getDeviceId(mContext));
        // onClick never checks the invite code, so it is sent as typed and may be empty.
        params.put("referee", etInviteCode.getText().toString());
        request.add(params);
        request(request, new HttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    ToastUtils.showShort("注册成功");
                    // The cast requires LoginActivity as the host; closing it ends the login and
                    // registration flow.
                    App.getApplication().putUser(t.getResult());
                    ((LoginActivity) mContext).closePage();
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

    @OnClick({R.id.bt_get_ver_code, R.id.bt_reg, R.id.tv_server_protocol})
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
                //注册
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    ToastUtils.showShort("请输入手机号!");
                } else if (TextUtils.isEmpty(etPsw.getText().toString().trim())) {
                    ToastUtils.showShort("请输入密码!");
                } else if (TextUtils.isEmpty(etVerCode.getText().toString().trim())) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    register();
                }
                break;
            case R.id.tv_server_protocol:
                // Opens the registration agreement page in the shared web view.
                CommonWebActivity.open(mContext, Variables.register_xy);
                break;
        }
    }
}

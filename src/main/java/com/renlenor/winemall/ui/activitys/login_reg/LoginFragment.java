/*
 * Login form hosted by LoginActivity. The click handler checks that both fields are non-empty,
 * then doLogin posts the phone and an MD5 hash of the password. On success the returned user is
 * stored in App; if App holds an Intent, jumpToTargetActivity runs before the host page closes. On
 * a server error the message is shown as a toast and in tv_warning. mContext is cast to
 * LoginActivity, so the fragment must be hosted there.
 */
package com.renlenor.winemall.ui.activitys.login_reg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.MD5Utils;
import com.renlenor.winemall.utils.ToastUtils;
import com.xw.repo.XEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_psw)
    XEditText etPsw;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_warning)
    TextView tv_warning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_forgot_psw, R.id.bt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_psw:
                PswActivity.openPswActivity(mContext);
                break;
            case R.id.bt_login:
                // These fields are not trimmed, so input made only of spaces passes this check.
                if (TextUtils.isEmpty(etPhoneNum.getText().toString()) || TextUtils.isEmpty(etPsw.getText().toString())) {
                    ToastUtils.showShort("用户名或密码为空!");
                } else {
                    doLogin();
                }
                break;
        }
    }

    /**
     * 登录
     */
    public void doLogin() {
        EntityRequest<User> request = new EntityRequest<User>(Contacts.API_HOST + Contacts.API_LOGIN, User.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etPhoneNum.getText().toString());
        // The password is hashed with MD5Utils before sending; the raw text is not put in the
        // request.
        params.put("password", MD5Utils.md5(etPsw.getText().toString()));
        request.add(params);
        request(request, new HttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {
                if(t.isSucceed()){
                    LogUtils.e(t.getResponse());
                    App.getApplication().putUser(t.getResult());
                    // With no Intent stored in App the page just closes; otherwise
                    // jumpToTargetActivity runs first.
                    if (App.getApplication().getIntent() == null) {
                        ((LoginActivity) mContext).closePage();
                    } else {
                        App.getApplication().jumpToTargetActivity(mContext);
                        ((LoginActivity) mContext).closePage();
                    }
                }else{
                    // The toast is also inside this null check, so neither message appears when
                    // tv_warning is null.
                    if(tv_warning!=null){
                        ToastUtils.showShort(t.getError());
                        tv_warning.setText(t.getError());
                    }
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

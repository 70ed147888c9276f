/*
 * Lets a logged-in user change the login password. checkData reads and validates the three inputs
 * into fields, and only when it passes does resetPsw post MD5 hashes of them with the current
 * token. On success the response carries a new token, which is written into the login user before
 * the page closes; on a server error the message is shown as a toast. The forgot-password link
 * opens the password screen instead.
 */
package com.renlenor.winemall.ui.activitys.changepsw;

import android.content.Context;
import android.content.Intent;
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
import com.renlenor.winemall.ui.activitys.login_reg.PswActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.MD5Utils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.xw.repo.XEditText;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.et_old_psw)
    XEditText etOldPsw;
    @BindView(R.id.et_psw_one)
    XEditText etPswOne;
    @BindView(R.id.et_psw_two)
    XEditText etPswTwo;
    @BindView(R.id.tv_forgot_psw)
    TextView tvForgotPsw;
    @BindView(R.id.bt_sure)
    Button btSure;
    /**
     * Filled by checkData from the trimmed inputs and then read by resetPsw, so checkData must run
     * first on every submit.
     */
    String oldPsw;
    String newOnePsw;
    String newTwoPsw;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ChangePwdActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        initToolBar();

    }

    private void initToolBar() {
        toolbar.setTitle(getResources().getString(R.string.change_login_pws));
        // This page has no right toolbar action, so it is hidden.
        toolbar.setRightInVisable();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * Each of the three passwords goes through MD5Utils.md5, so the request carries only the
     * hashes. The confirmation is sent as well as checked locally.
     */
    private void resetPsw() {

        EntityRequest<User> request = new EntityRequest<>(
                Contacts.API_HOST + Contacts.MODIFY_PASSWORD
                , User.class
                , RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("old_pwd", MD5Utils.md5(oldPsw));
        params.put("new_pwd", MD5Utils.md5(newOnePsw));
        params.put("new_pwd_confirm", MD5Utils.md5(newTwoPsw));
        request.add(params);
        request(request, new HttpListener<User>() {
            @Override
            public void onSucceed(int what, Result<User> t) {
                if (t.isSucceed()) {
                    // Only the token of the existing login user is replaced, and the updated user
                    // is passed back through putUser so later requests read the new token.
                    User user = App.getApplication().getLoginUser();
                    user.setToken(t.getResult().getToken());
                    App.getApplication().putUser(user);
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

    @OnClick({R.id.tv_forgot_psw, R.id.bt_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_psw:
                PswActivity.openPswActivity(this);
                break;
            case R.id.bt_sure:
                if (checkData()) {
                    resetPsw();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast: old
     * password empty, new password empty, confirmation empty, mismatch, then new equal to old.
     * Example: old "abc", new "abc", confirm "abc" passes the mismatch check and fails the last
     * one.
     */
    private boolean checkData() {
        oldPsw = etOldPsw.getText().toString().trim();
        newOnePsw = etPswOne.getText().toString().trim();
        newTwoPsw = etPswTwo.getText().toString().trim();

        if (TextUtils.isEmpty(oldPsw)) {
            ToastUtils.showShort("请输入原密码");
            return false;
        }

        if (TextUtils.isEmpty(newOnePsw)) {
            ToastUtils.showShort("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(newTwoPsw)) {
            ToastUtils.showShort("请再次输入密码");
            return false;
        }
        // The comparison is case-sensitive and made after trimming, so " a1" and "a1 " count as
        // equal, while "A1" and "a1" do not.
        if (!newOnePsw.equals(newTwoPsw)) {
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        if (oldPsw.equals(newOnePsw) || oldPsw.equals(newTwoPsw)) {
            ToastUtils.showShort("原密码不能与新密码相同");
            return false;
        }
        return true;
    }


}

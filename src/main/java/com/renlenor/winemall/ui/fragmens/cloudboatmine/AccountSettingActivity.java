/*
 * Account settings screen linking to the nickname, certification, password, trade-password and
 * address pages, plus logout. onResume reloads the logged-in user from App on every return and
 * fills in the phone and nickname. It also sets user and is_certification, which the click handler
 * reads. Logout first asks for confirmation in a dialog, then posts the token to the logout API.
 * Whatever the server replies, the local user is cleared and the page closes.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatmine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.AddressListActivity;
import com.renlenor.winemall.ui.activitys.certification.CertificationActivity;
import com.renlenor.winemall.ui.activitys.changepsw.ChangePwdActivity;
import com.renlenor.winemall.ui.activitys.nickname.NickNameActivity;
import com.renlenor.winemall.ui.activitys.tradepsw.TraderPswSettingActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

public class AccountSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CommonToolBar toolBar;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.ll_certification)
    LinearLayout ll_certification;
    @BindView(R.id.tv_tran_psw)
    TextView tv_tran_psw;

    /**
     * Reloaded in each onResume. It is null when App holds no logged-in user.
     */
    private User user;
    /**
     * Starts this activity from any context, without extras.
     */
    public static void open(Context context){
        Intent intent =new Intent(context,AccountSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    /**
     * Set in onResume from the user's status. While true, tapping the certification row only shows
     * a toast instead of opening the certification page.
     */
    private boolean is_certification =false;
    @Override
    public void initView() {
        initToolBar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initToolBar() {
        toolBar.setTitle("账户设置");
        toolBar.setRightInVisable();
    }

    /**
     * A single handler for six views, bound through ButterKnife, that switches on the clicked
     * view's id.
     */
    @OnClick({R.id.ll_nickname,R.id.ll_certification,R.id.ll_change_psw,R.id.ll_pay_psw,R.id.ll_address,R.id.bt_login_out})
    public void onClick(View view){
         switch (view.getId()){
              case R.id.ll_nickname:
                  NickNameActivity.open(this);
                  break;
             case R.id.ll_certification:
                 if(is_certification){
                     ToastUtils.showShort("已认证");
                 }else {
                     CertificationActivity.open(this);
                 }
                  break;
             case R.id.ll_change_psw:
                 ChangePwdActivity.open(this);
                  break;
             case R.id.ll_pay_psw:
                 // The trade-password page opens only when checkUserInfo passes. An empty pay_pwd
                 // opens it in SET mode, any stored value in RESET mode.
                 if(checkUserInfo()){
                     if(TextUtils.isEmpty(user.getPay_pwd())){
                         TraderPswSettingActivity.open(this, TraderPswSettingActivity.Type.SET);
                     }else {
                         TraderPswSettingActivity.open(this, TraderPswSettingActivity.Type.RESET);
                     }
                 }
                  break;
             case R.id.ll_address:
                 AddressListActivity.open(this,false);
                  break;
             case R.id.bt_login_out:
                 logout();
                  break;
         }
    }

    /**
     * Only shows the confirmation dialog. The logout request is sent from its positive button.
     */
    private void logout() {
       logoutDialog();
    }

    public void loginOut() {
        // POSTs the current token to API_HOST + API_LOGOUT.
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.API_LOGOUT, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // The success and error branches both clear the local user and close the page,
                    // so a server-side refusal still logs the user out on the device.
                    App.getApplication().clearUser();
                    closePage();
                    LogUtils.e(t.getResponse());
                }else {
                    App.getApplication().clearUser();
                    closePage();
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

    public void logoutDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定退出登录？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    // Does nothing itself. AlertDialog dismisses on any button press, so choosing
                    // this just closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loginOut();
                    }
                })
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        user =App.getApplication().getLoginUser();
        if(user!=null){
            tv_phone.setText(user.getPhone());
            tv_nickname.setText(user.getNickname());
            // Status 1 sets is_certification, and any other value clears it.
            if(user.getStatus() ==1){
                is_certification =true;
            }else {
                is_certification= false;
            }
            // The label changes only when a pay_pwd exists. Nothing here sets it back.
            if(!TextUtils.isEmpty(user.getPay_pwd())){
                tv_tran_psw.setText("重置交易密码");
            }
        }
    }
}

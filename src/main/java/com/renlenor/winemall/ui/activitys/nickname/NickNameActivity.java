/*
 * Lets the logged-in user change their nickname. The toolbar's save button trims the typed text,
 * stops at an empty value, and posts the new name together with the user's token. When the server
 * accepts it, the user profile is loaded again through HttpUtil.getUserInfo, and the screen closes
 * only after that reload succeeds. The back button closes the screen without sending anything.
 */
package com.renlenor.winemall.ui.activitys.nickname;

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
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

/**
 * 修改昵称的一个布局.
 */
public class NickNameActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_name)
    EditText etName;

    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void open(Context context) {
        // The intent carries no extras; the token needed for saving is read from the login user
        // when save is pressed.
        Intent intent = new Intent(context, NickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
    }

    private void initToolBar() {
        // The same layout has a right-hand text view, and here it is labelled as the save action
        // handled in onClick.
        tvTitle.setText("修改昵称");
        tvRight.setText("保存");
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                closePage();

                break;
            case R.id.tv_right:

                commitData();

                break;
            default:
                break;

        }
    }

    private void commitData() {

        // Because the text is trimmed first, a name made only of spaces counts as empty and is
        // stopped with a toast before any request is built.
        String nikename = etName.getText().toString().trim();
        if (TextUtils.isEmpty(nikename)){
            ToastUtils.showShort("请输入昵称");
            return;
        }
        StringRequest stringRequest = new StringRequest(Contacts.API_HOST + Contacts.USER_UPNICKNAME, RequestMethod.POST);
        HashMap<String, Object> map = new HashMap<>();
        // A user must be logged in here, because the token comes from the current login user and
        // is dereferenced directly.
        map.put("token", App.getApplication().getLoginUser().getToken());
        map.put("nickname", nikename);
        stringRequest.add(map);
        request(stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                LogUtils.e(result.getResponse());
                // After the server accepts the change, the profile is fetched again instead of
                // being edited locally; if that fetch fails, onFail does nothing and the page
                // stays open.
                if (result.isSucceed()) {
                    HttpUtil.getUserInfo(new HttpUtil.UserInfoCallback() {
                        @Override
                        public void onSuccess() {
                            closePage();
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    // A rejection from the server shows the server's error text, while a network
                    // failure goes to the empty onFailed and shows nothing.
                    ToastUtils.showShort(result.getError());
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

/*
 * Collects a real name and an ID card number, rejects either one if blank, then posts both with
 * the logged-in user's token to the user-validate endpoint. Local and server errors are both shown
 * in the warning text view. A successful response, or tapping the toolbar's right text, closes the
 * page.
 */
package com.renlenor.winemall.ui.activitys.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.ClearEditText;
import com.renlenor.winemall.view.CommonToolBar;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.HashMap;

public class CertificationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_id_card)
    ClearEditText etIdCard;
    @BindView(R.id.tv_warning)
    TextView tvWarning;

    /**
     * No extras are passed. The page needs only the logged-in user and what is typed into the
     * form.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, CertificationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView() {
        initToolBar();
    }

    /**
     * The right toolbar action ("skip") closes the page without sending anything, so verification
     * can be bypassed from here.
     */
    private void initToolBar() {
        toolbar.setTitle("实名认证");
        toolbar.setRightText("跳过");
        toolbar.setRightClickListener(new CommonToolBar.RightClickListener() {
            @Override
            public void onRightClick() {
                closePage();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Checks the name first, then the ID card, so only the first blank field's message is shown.
     * Both values are trimmed, so input made only of spaces counts as blank.
     */
    @OnClick(R.id.bt_sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    tvWarning.setText("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdCard.getText().toString().trim())) {
                    tvWarning.setText("请输入身份证号");
                    return;
                }
                validate();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trimmed field values and reads the token from getLoginUser() directly, so a
     * logged-in user must exist. When the server reports a failure, its error replaces the warning
     * text and the page stays open. The onFailed and onFinish handlers are empty, so a network
     * failure changes nothing on screen.
     */
    public void validate() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.USER_VALIDATE, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("id_card", etIdCard.getText().toString().trim());
        params.put("user_name", etName.getText().toString().trim());
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                // The raw response is logged at error level before the result is checked.
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    closePage();
                } else {
                    tvWarning.setText(t.getError());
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

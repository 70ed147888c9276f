/*
 * Shows the trade-password page in one of two modes picked by the caller through open, which
 * stores an OperateType in the intent; initVariables reads it back and initToolBar shapes the
 * toolbar from it. SETTING hides the right-hand text, while EDIT turns it into a forgot-password
 * link.
 */
package com.renlenor.winemall.ui.activitys.tradepsw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.ToastUtils;
import com.youth.xframe.XFrame;

/**
 * 交易密码
 */
public class TraderPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private OperateType operateType;
    /**
     * Intent extra key shared by open (writer) and initVariables (reader); both must use the same
     * key or the mode arrives as null.
     */
    private static final String PARAM_1 = "PARAM_1";

    public static void open(Context context, OperateType type) {
        Intent intent = new Intent(context, TraderPasswordActivity.class);
        intent.putExtra(PARAM_1, type);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trader_password;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        operateType = (OperateType) getIntent().getSerializableExtra(PARAM_1);

    }

    @Override
    public void initView() {
        initToolBar();
        setStatusBar();
    }

    private void initToolBar() {
        // operateType must be non-null here, since a switch on a null enum throws
        // NullPointerException; open always supplies one.
        switch (operateType) {
            case SETTING:
                tvRight.setVisibility(View.GONE);
                tvTitle.setText(XFrame.getString(R.string.hint_set_trade_psw));
                break;
            case EDIT:
                tvRight.setText(XFrame.getString(R.string.hint_forgot_psw));
                tvTitle.setText(XFrame.getString(R.string.hint_change_trade_psw));
                // The forgot-password link only shows a toast repeating its own label.
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort(XFrame.getString(R.string.hint_forgot_psw));
                    }
                });
                break;
        }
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
}

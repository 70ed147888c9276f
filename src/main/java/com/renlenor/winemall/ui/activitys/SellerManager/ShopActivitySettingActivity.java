/*
 * Shows an activity settings screen with a back arrow and a save action in the title bar. Pressing
 * save runs commitActivityData, which shows a short toast and sends nothing to the server.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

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

public class ShopActivitySettingActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Opens the screen with no extras; nothing is prefilled.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ShopActivitySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_setting2;
    }


    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        // The title and the right-hand save label are set in code, on top of the shared title bar
        // layout.
        tvTitle.setText("活动设置");
        tvRight.setText("保存");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitActivityData();
            }
        });
    }

    /**
     * The toast is the only effect of saving; no field values are read.
     */
    private void commitActivityData() {
        ToastUtils.showShort("保存");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


}

/*
 * Shows the withdrawal-submitted screen, stamped with the time it is built. Both the back icon and
 * the "完成" button go through closeResultPage. That method posts a withdrawcashEvent on the default
 * EventBus before closing, so subscribers learn the withdrawal flow has finished.
 */
package com.renlenor.winemall.ui.activitys.withdrawcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.withdrawcashEvent;
import com.youth.xframe.utils.XDateUtils;

import org.greenrobot.eventbus.EventBus;

public class WithDrawCashResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_commit_time)
    TextView tvCommitTime;

    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, WithDrawCashResultActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw_cash_result;
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        setTime();
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeResultPage();
            }
        });
        tvTitle.setText("提现结果");
        tvRight.setText("完成");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeResultPage();
            }
        });
    }

    /**
     * 关闭提现成功界面
     */
    private void closeResultPage() {
        // The event is posted before the page closes, and only these two buttons post it.
        EventBus.getDefault().post(new withdrawcashEvent());
        closePage();
    }


    @Override
    public void initData(Bundle savedInstanceState) {


    }

    /**
     * The current time is formatted as month-day hour:minute. If the view is not bound,
     * tvCommitTime is null and the text is not set.
     */
    public void setTime() {
        if (tvCommitTime != null) {
            tvCommitTime.setText(XDateUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm"));
        }
    }
}

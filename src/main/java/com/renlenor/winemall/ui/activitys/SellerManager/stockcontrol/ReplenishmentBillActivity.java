/*
 * Hosts the restock-order screen: a titled toolbar above a ViewPager that holds one
 * distribution-center restock fragment.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.fragment.DistributionCenterReplenishmentFragment;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.view.CommonToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe :补货单页
 */
public class ReplenishmentBillActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Starts the screen with no extras; the calling context must be able to start activities.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ReplenishmentBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_bill;
    }

    @Override
    public void initView() {
        initToolBar();
        // The pager gets a single page, created with an empty string argument.
        mDatas.add(DistributionCenterReplenishmentFragment.newInstance(""));
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mDatas));
    }

    private void initToolBar() {
        toolbar.setTitle("配送中心补货");
        toolbar.setRightInVisable();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Initialized at construction, so the list exists before initView adds to it.
     */
    private List<BaseFragment> mDatas = new ArrayList<>();

}

/*
 * Builds a two-page ViewPager holding a LoginFragment and a RegFragment, then a MagicIndicator tab
 * strip whose titles come from mDataList. initView runs initViewPager before initMagicIndicator,
 * so the pager already has its adapter when ViewPagerHelper.bind links the two. After that,
 * swiping the pager moves the indicator, and tapping a title sets the pager's page. The back arrow
 * closes the page.
 */
package com.renlenor.winemall.ui.activitys.login_reg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.youth.xframe.utils.XDensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Login and registration as two tabs. Both fragments close this page through closePage() when
 * they succeed.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Tab titles by position: the title at index 0 labels page 0, the LoginFragment, and index 1
     * labels page 1, the RegFragment. Reordering this list without the fragment order in
     * initViewPager mislabels the pages.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList("登录", "注册"));
    /**
     * Filled only by initViewPager, which appends, so the list holds two fragments after one call.
     */
    private List<BaseFragment> mDatas = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setStatusBar();
        initViewPager();
        initMagicIndicator();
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

    private void initViewPager() {
        mDatas.add(new LoginFragment());
        mDatas.add(new RegFragment());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mDatas));
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 only if mDataList is null; since it is initialized at declaration, the
                // tab count here is 2.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the normal gray to the selected black
                // as the pager scrolls between pages, rather than switching at once.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_hint_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener can capture it; tapping title 1, for
                        // example, sets the pager to page 1, the RegFragment.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_theme));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A default ColorDrawable has color 0, so it is transparent. With a 50dp intrinsic width,
        // shown only between titles (SHOW_DIVIDER_MIDDLE), it acts as an invisible 50dp gap
        // separating the two tabs.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return XDensityUtils.dp2px(50);
            }
        });
        // Makes the pager's scroll and page-change events drive the indicator's line and title
        // colors.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}

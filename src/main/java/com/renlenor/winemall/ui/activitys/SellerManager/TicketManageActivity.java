/*
 * Hosts two tabs of ticket lists for one shop, with a line-indicator title bar bound to a pager.
 * The shop id arrives through the Intent extra written by open(). initView must build the pager
 * before the indicator, because the indicator is bound to the pager's adapter at its end. Tab
 * titles come from mDataList and pages from mDatas, matched by index. The first title goes with
 * the fragment built with 1 and the second with the one built with 0.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.SellerManager.fragement.TickManageFragment;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.view.CommonNoScrollViewPager;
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

public class TicketManageActivity extends BaseActivity {

    private int shop_id;
    /**
     * Same Intent key for writing in open() and reading in initVariables.
     */
    private static final String PARAM_1 = TicketManageActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageButton iv_back;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    CommonNoScrollViewPager mViewPager;

    /**
     * Tab titles, in pager order; index 0 labels the first fragment added in initViewPager.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList("已开票", "未开票"));
    /**
     * Pages for the pager; order must match mDataList or titles and pages get out of step.
     */
    private List<BaseFragment> mDatas = new ArrayList<>();

    public static void open(Context context, int shop_id) {
        Intent intent = new Intent(context,TicketManageActivity.class);
        intent.putExtra(PARAM_1,shop_id);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_manage;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Missing extra gives 0, which is then passed to both fragments as their shop id.
        shop_id = getIntent().getIntExtra(PARAM_1,0);
    }

    @Override
    public void initView() {
        initViewPager();
        initMagicIndicator();
        iv_back.setOnClickListener(new View.OnClickListener() {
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
        // The first argument selects which list a page shows: 1 for the first tab, 0 for the
        // second, matching the title order above.
        mDatas.add(TickManageFragment.newInstance(1, shop_id));
        mDatas.add(TickManageFragment.newInstance(0, shop_id));
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mDatas));
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Count follows the title list, not mDatas, so both lists must keep the same
                // length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Normal and selected colours are the same, so the title text does not change
                // colour; only the line indicator marks the current tab.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final so each title jumps to its own page.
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
        // A ColorDrawable with no colour drawn, used only for its width, puts a 50dp gap between
        // the two titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return XDensityUtils.dp2px(50);
            }
        });
        // Links pager scrolling to the indicator so the line follows swipes and page changes.
        ViewPagerHelper.bind(magicIndicator,mViewPager);
    }
}

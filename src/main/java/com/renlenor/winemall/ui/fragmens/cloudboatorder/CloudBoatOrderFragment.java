/*
 * Shows cloud boat orders as a tabbed screen: a MagicIndicator title strip sits above a pager of
 * OrderFragment pages, and the title at an index belongs to the page at that index. The
 * constructor fills two titles, initView builds the pages and then the strip, and onResume adds or
 * removes the first tab when the logged-in user's role changes. mDataList holds the titles and
 * mDatas holds the pages, so the two lists must change together and both adapters must be
 * notified. A user with role 1 sees only the page built with type 0, while other users see type 1
 * first and type 0 second.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatorder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.view.CommonNoScrollViewPager;
import com.youth.xframe.XFrame;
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

public class CloudBoatOrderFragment extends BaseFragment {

    private CommonNoScrollViewPager mViewPager;

    /**
     * Tab titles, matched by index with mDatas; the constructor fills this list before any page
     * exists.
     */
    private List<String> mDataList;
    /**
     * Pages shown by the pager; initViewPager fills this list and onResume edits it alongside
     * mDataList.
     */
    private List<BaseFragment> mDatas;
    private ViewPagerAdapter adapter;
    /**
     * Kept so onResume can tell the title strip to redraw after the title list changes.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter;

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after initView has set the pager and the strip adapter, and only while a user
        // is logged in; a logged-out user keeps whatever tabs were last shown.
        if (mViewPager != null && commonNavigatorAdapter != null & App.getApplication().getLoginUser() != null ) {
            // Role 1 with both tabs present drops index 0, which is the type 1 page and its title,
            // and leaves only the type 0 page. Example: after a user with another role leaves and
            // a role 1 user logs in, the two-tab screen shrinks to one tab on resume.
            if (App.getApplication().getLoginUser() != null && App.getApplication().getLoginUser().getRole() == 1 && mDataList.size() == 2 && mDatas.size() == 2) {
                mDataList.remove(0);
                mDatas.remove(0);
                commonNavigatorAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            } else if (App.getApplication().getLoginUser().getRole() != 1 && mDataList.size() != 2 && mDatas.size() != 2) {
                mDataList.add(0, XFrame.getString(R.string.cloud_boat_buy));
                mDatas.add(0, OrderFragment.newInstance(1));
                commonNavigatorAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public CloudBoatOrderFragment() {
        // Titles are set here, before the view exists, so initViewPager can trim them to match the
        // pages it builds.
        mDataList = new ArrayList<>(Arrays.asList(XFrame.getString(R.string.cloud_boat_buy), XFrame.getString(R.string.cloud_boat_store)));
        mDatas = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_boat_order;
    }

    @Override
    public void initView() {
        // The pager must be built first, because the strip counts titles after initViewPager may
        // have removed one, and it binds to mViewPager.
        initViewPager();
        initMagicIndicator();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    private void initViewPager() {
        mViewPager = getRootView().findViewById(R.id.viewpager);
        // Role 1 gets one page, and mDataList.remove(0) keeps the one remaining title in line with
        // that page.
        if (App.getApplication().getLoginUser() != null && App.getApplication().getLoginUser().getRole() == 1 && mDataList.size() == 2) {
            mDataList.remove(0);
            mDatas.add(OrderFragment.newInstance(0));
        } else {
            mDatas.add(OrderFragment.newInstance(1));
            mDatas.add(OrderFragment.newInstance(0));
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), mDatas);
        mViewPager.setAdapter(adapter);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = getRootView().findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // A blank ColorDrawable with a 50dp intrinsic width, drawn only between titles, spaces the
        // tabs apart.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return XDensityUtils.dp2px(50);
            }
        });

        // Keeps the strip's selection in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}

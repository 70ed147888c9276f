/*
 * Shows the agent center: a header with the user's invitation code and profit figures, and two
 * swipeable tabs for income details and customers. initView sets up the toolbar and fills the
 * ViewPager with the two fragments. It then builds a MagicIndicator tab strip and binds it to that
 * pager, so tab taps and swipes stay in step. initData posts one request to the shop-center
 * endpoint with type "1" and page "1". A successful response is kept in result and written into
 * the header views.
 */
package com.renlenor.winemall.ui.activitys.center_agency;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AgentCenterEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_agency.fragment.BenifitFragment;
import com.renlenor.winemall.ui.activitys.center_agency.fragment.CoustomerFragment;
import com.renlenor.winemall.ui.activitys.login_reg.adapter.ViewPagerAdapter;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XDateUtils;
import com.youth.xframe.utils.XDensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

public class AgencyCenterActivity  extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_total_fit)
    TextView tvTotalFit;
    @BindView(R.id.tv_mouth_fit)
    TextView tvMouthFit;
    @BindView(R.id.tv_custom_num)
    TextView tvCustomNum;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator1;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;

    /**
     * Tab titles. Index i labels the fragment at index i of mDatas, so both lists must keep the
     * same order and length.
     */
    private List<String> mDataList = new ArrayList<String>(Arrays.asList("收益明细", "我的客户"));
    private List<BaseFragment> mDatas = new ArrayList<>();

    /**
     * Starts this screen with no extras; what it shows comes from the logged-in user and the
     * network request.
     */
    public static void open(Context context){
        Intent intent = new Intent(context,AgencyCenterActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_agency_center;
    }

    @Override
    public void initView() {

        // Runs in this order so the pager already has its adapter when initMagicIndicator binds
        // the tab strip to it.
        initToolBar();

        initViewPager();

        initMagicIndicator();

        setStatusBar();
    }

    private void initToolBar() {
        tvTitle.setText("代理商中心");
        // Invitation code of the logged-in user; getLoginUser() must be non-null when this screen
        // opens.
        tvInviteCode.setText(App.getApplication().getLoginUser().getInvitation());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        tvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result stays null until the first successful response, so a tap before then is
                // ignored. After that, the total profit from all_data is passed to the withdraw
                // screen.
                if(result!=null)
                    WithDrawCashActivity.open(AgencyCenterActivity.this,result.getAll_data().getProfit());
            }
        });
    }

    private void initViewPager() {
        mDatas.add(BenifitFragment.newInstance());
        mDatas.add(CoustomerFragment.newInstance());

        // The fragments' positions in mDatas are the positions the tab strip selects.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),mDatas));
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mDataList, not mDatas, so both must have two entries for
                // every tab to have a page.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal gray and the selected
                // black as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_hint_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping tab 1 moves the pager to the
                        // customers page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline takes the theme color and follows the selected tab.
                indicator.setColors(getResources().getColor(R.color.color_theme));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // With SHOW_DIVIDER_MIDDLE, dividers appear only between titles and not at the ends, so
        // two tabs get one gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider draws nothing but reports a 50dp intrinsic width, which the LinearLayout
        // uses as the space between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return XDensityUtils.dp2px(50);
            }
        });
        // Links page changes to the tab strip, so swiping updates the highlighted title and the
        // underline.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the same endpoint and type as BenifitFragment; here only the summary fields are
        // read.
        requestData("1");
    }

    /**
     * Last successful response; null until one arrives and replaced on each later success.
     */
    private AgentCenterEntity result;
    /**
     * Only the views are checked for null. allDataBean, its all_data and its month_data are
     * dereferenced without checks and must be non-null.
     */
    public void setUpdateView(AgentCenterEntity allDataBean) {
        if(tvCustomNum!=null)
            tvCustomNum.setText(""+allDataBean.getAll_data().getTotal_customer());
        if(tvTotalFit!=null)
            tvTotalFit.setText(allDataBean.getAll_data().getProfit());
        if(tvMouthFit!=null)
            tvMouthFit.setText(allDataBean.getMonth_data().getProfit());
        if(tvTitle2!=null)
            tvTitle2.setText("("+ XDateUtils.millis2String(allDataBean.getAll_data().getUpdatetime(),"yyyy/MM/dd")+"更新)");
    }

    @OnClick({ R.id.tv_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tixian:
                WithDrawCashActivity.open(this,"1000");
                break;
        }
    }

    /**
     * 请求收益信息
     */
    private void requestData(final String type) {

        // The same endpoint the two fragments use; the type parameter selects the data set.
        EntityRequest<AgentCenterEntity> request = new EntityRequest<>(Contacts.API_HOST+Contacts.SHOP_CENTER, AgentCenterEntity.class, RequestMethod.POST);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        // Always the first page; the header reads only all_data and month_data.
        params.put("page", "1");
        params.put("type", type);

        request.add(params);

        request(request, new HttpListener<AgentCenterEntity>() {

            @Override
            public void onSucceed(int what, Result<AgentCenterEntity> t) {

                if (t.isSucceed()) {

                    // Stored before setUpdateView so the withdraw listener can read the same
                    // response.
                    result = t.getResult();

                    setUpdateView(t.getResult());
                } else {
                    // On a non-success result, the header text and result keep their previous
                    // values.
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so any loading dialog is closed either way.
                StyledDialog.dismissLoading();
            }
        });
    }
}

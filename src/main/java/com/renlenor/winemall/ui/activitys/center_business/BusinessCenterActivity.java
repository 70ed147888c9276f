/*
 * Operations-center screen: a header shows the logged-in user's invite code plus profit and
 * customer figures, and below it three tabs page between profit detail, agency and
 * subordinate-user fragments. initView builds the toolbar, the ViewPager and the MagicIndicator
 * tab strip, and initData then posts one request with the user's token. A successful response is
 * kept in result and pushed into the header by setUpdateView. The withdraw button works only once
 * result is set and passes on the total profit. Tab titles in mDataList and fragments in mDatas
 * are matched by index, so their orders must agree.
 */
package com.renlenor.winemall.ui.activitys.center_business;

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

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BussinessCenterEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_business.fragment.MyAgencyFragment;
import com.renlenor.winemall.ui.activitys.center_business.fragment.ProfitDetailFragment;
import com.renlenor.winemall.ui.activitys.center_business.fragment.SubordinateFragment;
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

/**
 * 运营中心
 */
public class BusinessCenterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_month_profit)
    TextView tv_month_profit;
    @BindView(R.id.tv_custom_num)
    TextView tvCustomNum;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_total_fit)
    TextView tvTotalFit;
    @BindView(R.id.tv_mouth_fit)
    TextView tvMouthFit;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator1;

    /**
     * Tab titles; title i selects page i, so this order must match the fragment order added in
     * initViewPager.
     */
    private List<String> mDataList = new ArrayList<>(Arrays.asList("收益明细", "我的代理商", "下级用户"));
    private List<BaseFragment> mDatas = new ArrayList<>();
    /**
     * Last successful response; stays null until a request succeeds, and a failed response leaves
     * the previous value.
     */
    private BussinessCenterEntity result;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;

    /**
     * Starts the screen with no extras; everything shown comes from the login user and the network
     * request.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, BusinessCenterActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_business_center;
    }

    @Override

    public void initView() {
        // getLoginUser() is dereferenced without a check, so a user must be present before this page
        // opens.
        initToolBar();
        initViewPager();
        initMagicIndicator();
        setStatusBar();
    }

    private void initToolBar() {
        tvRight.setText("");
        tvTitle.setText("运营中心");
        // The invite code comes from the stored login user, not from the network response.
        tvInviteCode.setText(App.getApplication().getLoginUser().getInvitation());

        /**
         * 返回键
         */
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });


        tvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first successful response do nothing; the amount passed on is
                // the all-time profit, not the monthly one.
                if (result != null) {
                    WithDrawCashActivity.open(BusinessCenterActivity.this, result.getAll_data().getProfit());
                }
            }
        });

    }


    private void initViewPager() {
        // Adding order fixes page indexes 0, 1 and 2, matching the three titles in mDataList.
        mDatas.add(ProfitDetailFragment.newInstance());
        mDatas.add(MyAgencyFragment.newInstance());
        mDatas.add(SubordinateFragment.newInstance());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mDatas));
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator1);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title list, so there are three tabs here.
                return mDataList == null ? 0 : mDataList.size();
            }

            // index is final so the click listener below can switch the pager to this tab's page.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //每个条目的参数
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_hint_gray));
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
                // The selection underline uses the theme color and slides under the selected
                // title.
                indicator.setColors(getResources().getColor(R.color.color_theme));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so the three tabs get two gaps.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // An otherwise empty drawable whose only effect is a 50dp spacer between adjacent
                // titles.
                return XDensityUtils.dp2px(50);
            }
        });
        // Keeps the tab strip and the pager in step when the user swipes pages or taps titles.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the header data once when the screen is created; the request is sent with type
        // "1".
        requestData("1");
    }

    /**
     * Fills the header from one response: the monthly profit appears in two views and the all-time
     * figures in the others.
     */
    public void setUpdateView(BussinessCenterEntity bussinessCenterEntity) {
        tv_month_profit.setText(bussinessCenterEntity.getMonth_data().getProfit());
        // Appending "" turns the count into text, because setText with a plain int would be read
        // as a string resource id.
        tvCustomNum.setText(bussinessCenterEntity.getAll_data().getTotal_customer() + "");
        tvTotalFit.setText(bussinessCenterEntity.getAll_data().getProfit());
        tvMouthFit.setText(bussinessCenterEntity.getMonth_data().getProfit());

        // The update time shown is that of the first detail entry, formatted as milliseconds to
        // date and time; an empty detail list leaves the label unchanged.
        if (tvTitle2 != null && bussinessCenterEntity.getDetail_data().size() > 0) {
            tvTitle2.setText("(" + XDateUtils.millis2String(bussinessCenterEntity.getDetail_data().get(0).getUpdatetime(), "yyyy-MM-dd HH:mm:ss") + "更新)");
        }
    }


    private void requestData(String type) {

        // POSTs to the operator-center endpoint and parses the body as BussinessCenterEntity.
        EntityRequest<BussinessCenterEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.OPERATOR_CENTER, BussinessCenterEntity.class, RequestMethod.POST);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        // The page is fixed at "1", so this screen only ever fetches the first page.
        params.put("page", "1");
        params.put("type", type);

        request.add(params);

        request(request, new HttpListener<BussinessCenterEntity>() {
            @Override
            public void onSucceed(int what, Result<BussinessCenterEntity> t) {
                // On a server-side error a toast shows the message and the header keeps its
                // earlier values.
                if (t.isSucceed()) {
                    result = t.getResult();
                    setUpdateView(t.getResult());
                } else {
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // Closes the shared loading dialog once the request has finished.
                StyledDialog.dismissLoading();
            }
        });
    }

}

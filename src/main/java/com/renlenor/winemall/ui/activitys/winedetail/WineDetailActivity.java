/*
 * Shows one wine's details. open passes in a WineEntity that supplies the id and the toolbar
 * title. initView sets up the title, banner indicator and contracts list, then getData asks the
 * server for the full record. When the reply arrives, setData fills the text views, the banner
 * pages, the cover image and the contracts adapter. The bean passed in is also given to the
 * adapter, and setData updates its trade price from the reply.
 */
package com.renlenor.winemall.ui.activitys.winedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.ImageLoader;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.BannerCommonViewHolder;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.WineDetailContractsAdapter;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 葡萄酒详情
 */
public class WineDetailActivity extends BaseActivity {
    @BindView(R.id.banner)
    MZBannerView banner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_chateau)
    TextView tvChateau;
    @BindView(R.id.tv_varieties)
    TextView tvVarieties;
    @BindView(R.id.tv_alcoholic_strength)
    TextView tvAlcoholicStrength;
    @BindView(R.id.tv_group_price)
    TextView tvGroupPrice;
    @BindView(R.id.tv_suggest_price)
    TextView tvSuggestPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_wine_name)
    TextView tvWineName;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.iv_cover_image)
    ImageView ivCoverImage;
    @BindView(R.id.rc_content)
    RecyclerView rcContent;

    /**
     * The entity passed in through open; only its id and name are used before the server reply
     * arrives, and it is also the object given to the adapter.
     */
    private WineEntity winesBean;
    private static final String PARAM = WineDetailActivity.class.getSimpleName();

    /**
     * Starts empty, so the list shows nothing until setData hands the fetched contracts to the
     * adapter.
     */
    private List<WineEntity.ContractsBean> mData = new ArrayList<>();
    private WineDetailContractsAdapter wineDetailContractsAdapter;

    public static void open(Context context, WineEntity winesBean) {
        Intent intent = new Intent(context, WineDetailActivity.class);
        intent.putExtra(PARAM, winesBean);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        winesBean = (WineEntity) getIntent().getSerializableExtra(PARAM);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wine_detail;
    }

    @Override
    public void initView() {
        setStatusBar();
        initTitle();
        initBanner();
        initRecycleView();
        // Runs after initRecycleView because setData calls wineDetailContractsAdapter.upDateData,
        // which needs the adapter already built.
        getData();


    }

    private void initRecycleView() {
        rcContent.setHasFixedSize(true);
        rcContent.setLayoutManager(new LinearLayoutManager(this));
        rcContent.setItemAnimator(new DefaultItemAnimator());
        wineDetailContractsAdapter = new WineDetailContractsAdapter(this, mData, winesBean);
        rcContent.setNestedScrollingEnabled(false);
        rcContent.setAdapter(wineDetailContractsAdapter);

    }

    private void initBanner() {
        banner.setIndicatorRes(R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius);
    }

    private void initTitle() {
        if (tv_title != null && winesBean != null) {
            tv_title.setText(winesBean.getName());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Quietly skips an empty list or missing banner view, so no pages are set and the banner is
     * not started; start is only called after pages exist.
     */
    private void setBannerData(@NonNull List<String> data, MZBannerView banner) {
        if (data.isEmpty() || banner == null) {
            return;
        }
        banner.setPages(data, new MZHolderCreator<BannerCommonViewHolder>() {
            @Override
            public BannerCommonViewHolder createViewHolder() {
                return new BannerCommonViewHolder();
            }
        });

        banner.start();

    }

    private void setData(WineEntity result) {
        setBannerData(result.getBannerimage(), banner);
        tvArea.setText(result.getArea());
        tvChateau.setText(result.getChateau());
        tvVarieties.setText(result.getComponent());
        tvAlcoholicStrength.setText(result.getAlcohol());
        // Example: a group price of 1200 shows as "¥1200/(6瓶)"; the suggested price just below is
        // built the same way from the trade price.
        tvGroupPrice.setText("¥" + result.getGroup_price() + "/(6瓶)");
        tvSuggestPrice.setText("¥" + result.getTrade_price() + "/(6瓶)");
        // Appending "" turns the value into a String, so a numeric age is shown as text instead of
        // being taken by setText(int), which expects a resource id.
        tvTime.setText(result.getAge() + "");
        // Copies the fetched trade price into the bean the adapter was built with.
        winesBean.setTrade_price(result.getTrade_price());
        tvGrade.setText(result.getGrade());
        tvWineName.setText(result.getName());
        // Parses twice: the first pass turns escaped markup into plain tag text, and the second
        // renders it. Example: "&lt;b&gt;Dry&lt;/b&gt;" becomes "<b>Dry</b>", then a bold "Dry".
        tvIntroduce.setText(Html.fromHtml(Html.fromHtml(result.getInfo()).toString()));
        ImageLoader.loadImage(this, result.getCoverimage(), ivCoverImage);
        wineDetailContractsAdapter.upDateData(result.getContracts());

    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
        }
    }

    public void getData() {
        EntityRequest<WineEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.API_WINE_INFO, WineEntity.class);
        HashMap<String, Object> params = new HashMap<>();
        // Only the id from the passed-in bean is sent; every other field shown comes from the
        // reply.
        params.put("w_id", winesBean.getId());
        request.add(params);
        request(request, new HttpListener<WineEntity>() {
            @Override
            public void onSucceed(int what, Result<WineEntity> t) {
                if (t.isSucceed()) {
                    // Any exception while filling the views is printed and dropped, so the page
                    // may stay partly filled and nothing is shown to the user.
                    try {
                        setData(t.getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        // Binds the @BindView fields of this activity to the inflated layout.
        ButterKnife.bind(this);
    }
}

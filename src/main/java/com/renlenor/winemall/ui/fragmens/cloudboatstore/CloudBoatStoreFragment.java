/*
 * Shows a paged list of stores, with a banner and an address row as its headers, plus a separate
 * news list, all filled from one paged endpoint. initView builds both lists and the refresh
 * control, whose automatic first refresh calls getData with page 1. Pull-to-refresh restarts at
 * page 1, and load-more asks for the next page. Each page-1 response also carries banner and news
 * arrays, which are parsed from the raw response and pushed into the header banner and the news
 * adapter. The title bar is set up again on every resume.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatstore;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.News;
import com.renlenor.winemall.entity.StoreEntity;
import com.renlenor.winemall.entity.StorebannerEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.SellerManagerActivity;
import com.renlenor.winemall.ui.activitys.map.LocationService;
import com.renlenor.winemall.ui.activitys.search.SearchActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.BannerViewHolder;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.CloudBoatStoreAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.adapter.CloudBoatStoreBottomAdapter;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.xframe.utils.permission.XPermission;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudBoatStoreFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rc_content)
    LRecyclerView rcContent;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private MZBannerView banner;
    private CloudBoatStoreBottomAdapter cloudBoatStoreBottomAdapter;
    /**
     * Page number sent to the server: 1 after a refresh, raised by one for each load-more, and
     * lowered again when that load-more fails.
     */
    private int PAGE = 1;
    /**
     * True when the request in flight came from pull-to-refresh and false for load-more; getData's
     * callbacks read it to decide whether to clear the list and which indicator to stop.
     */
    private boolean IS_REFRESH = true;
    /**
     * Store rows shown by the main list. This same instance is handed to the adapter in
     * initContent, so it is cleared and appended to rather than replaced.
     */
    List<StoreEntity> mData = new ArrayList<>();
    /**
     * banner数据
     */
    private List<StorebannerEntity> banner_data = new ArrayList<>();
    /**
     * 资讯数据
     */
    private List<News> newses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_boat_store;
    }

    @Override
    public void initView() {
        // initContent runs before initRefresh, because the refresh listeners call getData, which
        // notifies the lRecyclerViewAdapter created in initContent.
        initContent();
        initNews();
        initRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Fetches page PAGE and merges it according to IS_REFRESH: a refresh clears the list and
     * reopens load-more, while a load-more that returns an empty list marks load-more finished.
     * For example, after a refresh (page 1) and load-mores for pages 2 and 3, an empty page 3
     * stops further load-more until the next refresh. Only page 1 also feeds the banner and news,
     * and a response flagged as not succeeded changes nothing.
     */
    public void getData(){
        EntityListRequest<StoreEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.API_KU, StoreEntity.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", PAGE);
        request.add(params);
        request(request, new HttpListener<List<StoreEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<StoreEntity>> result) {
                if (result.isSucceed()) {
                    if (IS_REFRESH) {
                        if (refreshLayout.isLoadmoreFinished())
                            refreshLayout.setLoadmoreFinished(false);
                        mData.clear();
                    } else {
                        // Only an empty, non-null list ends paging; a null result leaves load-more
                        // open.
                        if (result.getResult() != null && result.getResult().size() == 0)
                            refreshLayout.setLoadmoreFinished(true);
                    }
                    if(PAGE == 1){
                        // Both parsers catch their own exceptions, so malformed banner or news
                        // data does not stop the store rows below from being added.
                        parseBannerData(result.getResponse());
                        parseNewsData(result.getResponse());
                    }
                    if (result.getResult() != null) {
                        mData.addAll(result.getResult());
                    }
                    // Notifies the wrapping adapter, which also holds the two header views, rather
                    // than the inner store adapter.
                    lRecyclerViewAdapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onFailed(int what) {
                // A page that did not load is asked for again by the next load-more.
                if (!IS_REFRESH) {
                    PAGE--;
                }
            }

            @Override
            public void onFinish(int what) {
                // Stops whichever indicator matches the mode that started this request.
                if (IS_REFRESH) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });


    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                PAGE = 1;
                getData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                PAGE += 1;
                IS_REFRESH = false;
                getData();
            }
        });
        // Triggers the first refresh through the listener set above, so it must come after the
        // listeners are registered; this is what loads page 1 on first display.
        refreshLayout.autoRefresh();
    }

    private void initContent(){
        LRecyclerView rc_content = getRootView().findViewById(R.id.rc_content);
        rc_content.setHasFixedSize(true);
        rc_content.setNestedScrollingEnabled(false);
        // Vertical scrolling is disabled in the layout manager and nested scrolling is off, so
        // this list never scrolls by itself; the surrounding refresh layout handles movement and
        // paging.
        LinearLayoutManager layout = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rc_content.setLayoutManager(layout);
        rc_content.setItemAnimator(new DefaultItemAnimator());
        CloudBoatStoreAdapter cloudBoatStoreAdapter = new CloudBoatStoreAdapter(mContext, mData);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(cloudBoatStoreAdapter);
        // initTop needs lRecyclerViewAdapter to exist, because it checks that adapter for existing
        // headers before adding the banner and address rows.
        initTop();
        rc_content.setAdapter(lRecyclerViewAdapter);
        // The list's own load-more is off, so paging comes only from refreshLayout's load-more
        // listener.
        rc_content.setLoadMoreEnabled(false);
    }

    /**
     * Asks for storage and coarse-location permission, then starts a location lookup and writes
     * the resulting address, or a failure message, into the given view. When permission is denied,
     * only the tips dialog is shown and the view keeps whatever text the layout gave it.
     */
    private void getLocation(final TextView textView) {
        XPermission.requestPermissions(getActivity(), 100,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        LocationService.getInstance().starLocation(mContext, new LocationService.LocationListener() {
                            @Override
                            public void onSuccess(AMapLocation aMapLocation) {

                                if (textView != null) {
                                    textView.setText(aMapLocation.getAddress());

                                }
                            }

                            @Override
                            public void onFauil() {

                                if (textView != null) {
                                    textView.setText("定位失败");

                                }
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermission.showTipsDialog(getActivity());
                    }
                });
    }

    private void initTop(){
        // On the first call from initContent there are no headers yet, so it inflates the banner
        // and address rows, starts the location lookup and adds both headers, banner first. Later
        // calls from parseBannerData only reapply the banner pages.
        if(lRecyclerViewAdapter.getHeaderView() == null ){
            View banner_view = View.inflate(mContext, R.layout.item_banner, null);
            View item_addr = View.inflate(mContext, R.layout.item_addr,null);
            TextView tv_address = item_addr.findViewById(R.id.tv_address);
            getLocation(tv_address);
            banner = banner_view.findViewById(R.id.banner);
            banner.setIndicatorRes(R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius);
            // At this first call banner_data is normally still empty, so setBannerData returns
            // without starting the banner.
            setBannerData(banner_data, banner);
            lRecyclerViewAdapter.addHeaderView(banner_view);
            lRecyclerViewAdapter.addHeaderView(item_addr);
        }else {

            setBannerData(banner_data, banner);
        }
    }
    /**
     * Does nothing until banner data has arrived and the banner view exists; after that it sets
     * the banner pages, built through BannerViewHolder, and starts the carousel.
     */
    private void setBannerData(@NonNull List<StorebannerEntity> data, MZBannerView banner) {
        if (data.isEmpty() || banner == null)
            return;
        banner.setPages(banner_data, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        banner.start();
    }
    private void parseBannerData(String response){
        try {
            // Reads the banner_lists array from the raw response, replaces the banner list field
            // with it and reruns initTop to show it; any exception is printed and swallowed.
            String banner_lists = JSON.parseObject(response).getString("banner_lists");
            List<StorebannerEntity> stores = JSON.parseArray(banner_lists, StorebannerEntity.class);
            banner_data = stores;
            initTop();


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void parseNewsData(String response){
        try{
            String news = JSON.parseObject(response).getString("news");
            List<News> newses = JSON.parseArray(news, News.class);
            // News is refilled in place rather than reassigned, because this list instance is the
            // one given to the news adapter in initNews.
            this.newses.clear();
            this.newses.addAll(newses);
            // The adapter is null only if this runs before initNews has created it.
            if(cloudBoatStoreBottomAdapter != null)
                cloudBoatStoreBottomAdapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initNews(){
        // Uses the same non-scrolling setup as the store list, here for the news list.
        MaxRecycleView rc_content = getRootView().findViewById(R.id.rc_news);
        rc_content.setHasFixedSize(true);
        rc_content.setNestedScrollingEnabled(false);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatStoreBottomAdapter = new CloudBoatStoreBottomAdapter(mContext, newses);
        rc_content.setAdapter(cloudBoatStoreBottomAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is rebuilt on every resume, so the seller entry follows any login or logout that
        // happened while the fragment was hidden.
        initBar();
    }

    private void initBar(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon opens search rather than going back.
                SearchActivity.open(mContext);
            }
        });
        if(App.getApplication().getLoginUser() == null){
            tvRight.setVisibility(View.GONE);
        }else {

            // Only role 3 sees the right-hand text and can open seller management; every other
            // role, and a logged-out user, gets it hidden.
            if(App.getApplication().getLoginUser().getRole() == 3){
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SellerManagerActivity.open(mContext);
                    }
                });
            }else {
                tvRight.setVisibility(View.GONE);
            }
        }
        tvTitle.setText(getResources().getString(R.string.cloud_boat_store));
    }
}

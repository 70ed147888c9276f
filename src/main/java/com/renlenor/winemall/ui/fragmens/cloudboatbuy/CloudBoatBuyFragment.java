/*
 * Builds the buy tab: a top banner, a two-column contracts grid, a news list, a wine list and a
 * video player. initView attaches the three RecyclerViews to adapters that share this fragment's
 * list fields, sets up the banner and finally the refresh layout, whose autoRefresh triggers
 * getData. getData fetches one BuyEntity and, on success, refills the lists in place, notifies the
 * adapters, sets the banner pages and loads the first middle-banner video. onResume sets up the
 * title bar, and onPause releases all videos.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatbuy;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BuyEntity;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.search.SearchActivity;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.BannerViewHolder;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.CloudBoatBuyBottomAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.CloudBoatBuyContractsAdapter;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.CloudBoatBuyMiddleAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要购买
 */

public class CloudBoatBuyFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    @BindView(R.id.banner)
    MZBannerView banner;
    /**
     * Still empty when initBanner runs, so that first call only sets indicators; the pages come
     * later from result.getBanner_top().
     */
    private List<BuyEntity.BannerTopBean> banner_data = new ArrayList<>();

    /**
     * These list instances are shared with the adapters. getData clears and refills them rather
     * than reassigning, because a new list would not be seen by the adapters.
     */
    private List<WineEntity.ContractsBean> mContactsData = new ArrayList<>();
    private List<BuyEntity.BannerButtomBean> mNewsData = new ArrayList<>();
    private List<WineEntity> mWineData = new ArrayList<>();

    /**
     * Created in the init methods and notified in getData after each successful load.
     */
    private CloudBoatBuyContractsAdapter cloudBoatBuyContractsAdapter;
    private CloudBoatBuyBottomAdapter cloudBoatBuyBottomAdapter;
    private CloudBoatBuyMiddleAdapter cloudBoatBuyMiddleAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_boat_buy;
    }

    @Override
    public void initView() {
        // The adapters are created before initRefresh, because autoRefresh starts loading at once
        // and the response notifies the adapters.
        initContacts();
        initNews();
        initWines();

        initBanner();
        initRefresh();

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // getData declares Exception, so it is caught and printed here inside the
                // listener.
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only pull-to-refresh is used, with no load-more; autoRefresh starts a refresh right
        // away, which calls onRefresh and so getData.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the listener and title are set again each time the tab returns.
        initBar();
    }

    private void initBar() {
        // The back icon opens search rather than closing the page.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.open(mContext);
            }
        });
        if (App.getApplication().getLoginUser() == null) {
            tvRight.setVisibility(View.GONE );
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvTitle.setText(getResources().getString(R.string.cloud_boat_buy));
    }
    private void initContacts() {
        // The grid has two columns and cannot scroll by itself, so all rows take full height; for
        // example, 5 contracts fill 3 rows.
        RecyclerView rc_content = getRootView().findViewById(R.id.rc_contact);
        rc_content.setHasFixedSize(true);//recyclerview优化
        GridLayoutManager layout = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rc_content.setLayoutManager(layout);
        rc_content.addItemDecoration(new DividerItemDecortion());
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatBuyContractsAdapter = new CloudBoatBuyContractsAdapter(mContext, mContactsData);
        rc_content.setAdapter(cloudBoatBuyContractsAdapter);
    }
    private void initNews() {
        MaxRecycleView rc_content = getRootView().findViewById(R.id.rc_news);
        rc_content.setHasFixedSize(true);//recyclerview优化
        rc_content.setNestedScrollingEnabled(false);//解决嵌套滑动问题，使用scrollview中不执行滚动
        rc_content.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatBuyBottomAdapter = new CloudBoatBuyBottomAdapter(mContext, mNewsData);
        rc_content.setAdapter(cloudBoatBuyBottomAdapter);
    }
    private void initWines() {
        MaxRecycleView rc_content = getRootView().findViewById(R.id.rc_wines);
        rc_content.setHasFixedSize(true);//recyclerview优化
        LinearLayoutManager layout = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rc_content.setLayoutManager(layout);
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatBuyMiddleAdapter = new CloudBoatBuyMiddleAdapter(mContext, mWineData);
        rc_content.setAdapter(cloudBoatBuyMiddleAdapter);
    }
    private void initBanner() {
        // The first drawable is for unselected dots and the second for the selected one.
        banner.setIndicatorRes(R.drawable.banner_unselected_radius, R.drawable.banner_selected_radius);
        setBannerData(banner_data, banner);
    }

    private void setBannerData(List<BuyEntity.BannerTopBean> data, MZBannerView banner) {
        // An empty list or a null banner does nothing, so an empty banner_top keeps the pages
        // already shown.
        if (!data.isEmpty() && banner != null) {
            banner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            // Starts the banner's automatic paging after the pages are set.
            banner.start();
        }
    }

    private void getData() throws Exception {
        // The URL is API_HOST followed by API_GOU, and the body is parsed into BuyEntity.
        EntityRequest<BuyEntity> entityRequest = new EntityRequest<BuyEntity>(Contacts.API_HOST + Contacts.API_GOU, BuyEntity.class);
        request(entityRequest, new HttpListener<BuyEntity>() {
            @Override
            public void onSucceed(int what, Result<BuyEntity> t) {
                // Lists change only when the result reports success; the refresh indicator is
                // stopped in onFinish below.
                if (t.isSucceed()) {
                    try {
                        BuyEntity result = t.getResult();
                        // Clear then addAll on the same instances. A null list from the result
                        // makes addAll throw; the catch prints it and skips the rest of this
                        // block.
                        mNewsData.clear();
                        mWineData.clear();
                        mContactsData.clear();
                        mNewsData.addAll(result.getBanner_buttom());
                        mWineData.addAll(result.getWines());
                        mContactsData.addAll(result.getContracts());


                        cloudBoatBuyContractsAdapter.notifyDataSetChanged();
                        cloudBoatBuyBottomAdapter.notifyDataSetChanged();
                        cloudBoatBuyMiddleAdapter.notifyDataSetChanged();

                        setBannerData(result.getBanner_top(), banner);
                        // With no middle banner the url stays empty; otherwise it is IMAGE_HOST
                        // followed by the first item's path, e.g. path "x.mp4" gives IMAGE_HOST +
                        // "x.mp4".
                        String videourl = "";
                        if (result.getBanner_middle() != null && result.getBanner_middle().size() > 0) {
                            videourl = Contacts.IMAGE_HOST + result.getBanner_middle().get(0).getPath();
                        }
                        initVideo(videourl);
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
                // The bound field is checked for null, since the response may arrive after the
                // view is gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
    /**
     * Looks the player up on every call and sets it up in normal window mode with an empty title;
     * an empty url is still passed to setUp.
     */
    public void initVideo(String url) {
        LogUtils.e(url);
        JZVideoPlayerStandard jzVideoPlayerStandard = getRootView().findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(url
                , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");

    }
    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when the fragment pauses, so playback does not go on off
        // screen.
        JZVideoPlayer.releaseAllVideos();
    }
}

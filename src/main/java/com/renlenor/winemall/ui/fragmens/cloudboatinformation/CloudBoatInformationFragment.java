/*
 * Shows a paged news list with pull-to-refresh and load-more. initView sets up the toolbar, binds
 * the adapter to the shared mData list and wires the refresh layout, which then starts a refresh
 * on its own. Each refresh or load-more sets NEWS_PAGE and IS_REFRESH before getNewsData sends the
 * page request. The response callbacks read those two fields to decide whether to replace or
 * append mData and which spinner to stop. Because the adapter holds the same list object,
 * notifyDataSetChanged after each change is what updates the screen.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatinformation;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.InformationEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatinformation.adapter.CloudBoatInformationAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.xframe.XFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudBoatInformationFragment extends BaseFragment {

    /**
     * The adapter is built on this very list object, so it must be changed in place with clear and
     * add, not reassigned, or the view would stop seeing new items.
     */
    List<InformationEntity> mData =new ArrayList<>();
    private CloudBoatInformationAdapter cloudBoatInformationAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Value sent as "page". It starts at 1, each refresh resets it to 1, each load-more raises it
     * and a failed load-more lowers it again.
     */
    private int NEWS_PAGE = 1;
    /**
     * True while the latest request is a refresh. The callbacks then clear the list, add the top
     * item and stop the refresh spinner instead of the load-more one.
     */
    private boolean IS_REFRESH = true;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_boat_information;
    }

    @Override
    public void initView() {
        // initContent runs before initRefresh, so the adapter exists before autoRefresh starts the
        // first request, whose callback notifies it.
        initToolBar();
        initContent();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = getRootView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both fields are set before the request because the asynchronous callbacks read
                // them only when the reply arrives.
                IS_REFRESH = true;
                NEWS_PAGE = 1;
                try {
                    getNewsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                NEWS_PAGE++;
                IS_REFRESH = false;
                try {
                    getNewsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Fires onRefresh as if the user had pulled, so page 1 loads as soon as the view opens.
        refreshLayout.autoRefresh();
    }

    private void initContent() {
        RecyclerView rc_content = getRootView().findViewById(R.id.rc_content);
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatInformationAdapter =new CloudBoatInformationAdapter(mContext,mData);
        rc_content.setAdapter(cloudBoatInformationAdapter);
    }

    private void initToolBar() {
        iv_back.setVisibility(View.INVISIBLE);
        tv_title.setText(XFrame.getString(R.string.cloud_boat_information));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds a list request to API_HOST + API_NEWS that parses each item as an InformationEntity,
     * with only the page number as a parameter. Callers catch and print anything it throws.
     */
    public void getNewsData() throws Exception {
        EntityListRequest<InformationEntity> request = new EntityListRequest<InformationEntity>(Contacts.API_HOST + Contacts.API_NEWS, InformationEntity.class);
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<List<InformationEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<InformationEntity>> t) {
                LogUtils.e(t.getResponse());
                if(t.isSucceed()){
                    if(IS_REFRESH){
                        // An earlier empty load-more page disables load-more. A refresh turns it
                        // back on so paging can start over from page 1.
                        if(refreshLayout.isLoadmoreFinished()){
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                        // Only the first page's reply carries "top", put before its items.
                        parseTopData( t.getResponse());
                    }else {
                        // An empty but non-null page marks the end of the list. For example, if
                        // page 4 returns zero items, no further load-more fires. A null result
                        // leaves load-more enabled.
                        if ((t.getResult()!=null)&&(t.getResult().size() == 0)) {
                            refreshLayout.setLoadmoreFinished(true);//将不会再次触发加载更多事件
                        }
                    }
                    // A null result adds nothing, but the adapter is still notified. After a
                    // refresh the list then shows only the top item, if one was parsed.
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    cloudBoatInformationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what) {
                // A page that did not load is asked for again by the next load-more.
                if (!IS_REFRESH) {
                    NEWS_PAGE--;
                }
            }

            @Override
            public void onFinish(int what) {
                // The spinner is chosen from IS_REFRESH as it stands when the reply finishes,
                // whether the request succeeded or failed.
                if(IS_REFRESH){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * Reads the "top" field from the raw response JSON, parses it as one InformationEntity and
     * inserts it at index 0, ahead of the page items added afterwards. Any parse exception is
     * printed, and the list then has no top item.
     */
    private void parseTopData(String response) {
        try {
            String top= JSON.parseObject(response).getString("top");
            InformationEntity infomationEntity =JSON.parseObject(top,InformationEntity.class);
            mData.add(0,infomationEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

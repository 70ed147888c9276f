/*
 * Lists the agent's income details as a paged list with pull-to-refresh and load-more. initView
 * wires the RecyclerView to an adapter over mData, sets up the refresh listeners and calls
 * autoRefresh, which starts the first load. Every load posts the shop-center request with type "1"
 * and the current PAGE. IS_REFRESH, set by whichever gesture started the request, decides whether
 * the response replaces or extends mData and which finish animation runs. mData, PAGE and
 * IS_REFRESH are shared between the gesture listeners and the response callbacks.
 */
package com.renlenor.winemall.ui.activitys.center_agency.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AgentCenterEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_agency.adapter.BenifitAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收益明细
 */
public class BenifitFragment extends BaseFragment {
    @BindView(R.id.rc_content)
    MaxRecycleView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BenifitAdapter benifitAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public BenifitFragment() {
        // Required empty public constructor
    }

    public static BenifitFragment newInstance() {
        BenifitFragment fragment = new BenifitFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_benifit;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        initContent();

        initRefresh();
    }

    /**
     * Left empty; the first load comes from autoRefresh in initRefresh.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Page number of the next request, starting at 1. A refresh resets it, and load-more raises it
     * before sending.
     */
    private int PAGE = 1;
    /**
     * True when the latest request came from pull-to-refresh, false for load-more. The callbacks
     * read it when the response arrives.
     */
    private boolean IS_REFRESH = true;
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both fields are set before getData because the request and its callbacks read
                // them.
                IS_REFRESH = true;
                PAGE = 1;
                getData();
            }
        });

        refreshLayout.setEnableLoadmore(true);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request. After pages 1 and 2 it becomes 3, and a failed call
                // lowers it back to 2.
                PAGE++;
                IS_REFRESH = false;
                getData();
            }
        });

        // Shows the refresh animation and triggers onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }


    /**
     * The adapter is built on this list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    List<AgentCenterEntity.DetailDataBean> mData = new ArrayList<AgentCenterEntity.DetailDataBean> ();
    public void getData() {
        requestData();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        benifitAdapter = new BenifitAdapter(mContext,mData);
        rc_content.setAdapter(benifitAdapter);
    }


    /**
     * 请求收益明细
     */
    private void requestData() {

        EntityRequest<AgentCenterEntity> request = new EntityRequest<>(Contacts.API_HOST+Contacts.SHOP_CENTER, AgentCenterEntity.class, RequestMethod.POST);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", PAGE);
        params.put("type", "1");

        request.add(params);

        request(request, new HttpListener<AgentCenterEntity>() {

            @Override
            public void onSucceed(int what, Result<AgentCenterEntity> t) {

                if (t.isSucceed()) {

                    if (IS_REFRESH) {
                        // A refresh re-enables load-more in case an earlier empty page ended it,
                        // then drops the old rows so page 1 replaces them.
                        if (refreshLayout.isLoadmoreFinished())
                            refreshLayout.setLoadmoreFinished(false);
                        mData.clear();
                    }else {
                        // An empty page after load-more marks the end, so no further load-more is
                        // offered. getDetail_data must be non-null here and in the addAll below.
                        if(t.getResult()!=null&&t.getResult().getDetail_data().size()==0)
                            refreshLayout.setLoadmoreFinished(true);
                    }

                    // With a null result on refresh, the list stays cleared and empty.
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult().getDetail_data());
                    }

                    benifitAdapter.notifyDataSetChanged();

                } else {
                    // A page that did not load is asked for again by the next load-more.
                    if (!IS_REFRESH) {
                        PAGE--;
                    }
                    ToastUtils.showShort(t.getError());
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
                // The layout is checked for null before use. The finish call matches the gesture
                // recorded in IS_REFRESH.
                if (refreshLayout!=null) {
                    if (IS_REFRESH){
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadmore();
                    }
                }
                // Runs after either outcome.
                StyledDialog.dismissLoading();
            }
        });
    }
}

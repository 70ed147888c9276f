/*
 * Lists the agent's customers as a paged list with pull-to-refresh and load-more. initView binds
 * the RecyclerView to an adapter over mData, installs the refresh listeners and calls autoRefresh,
 * which starts loading page 1. Each load posts the shop-center request with type "2" and the
 * current PAGE. The response either replaces mData (refresh) or is appended to it (load-more), as
 * IS_REFRESH records. The adapter is then told to redraw, and the matching refresh or load-more
 * animation is finished.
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
import com.renlenor.winemall.ui.activitys.center_agency.adapter.CoustomAdapter;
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
 * 我的客户
 */
public class CoustomerFragment extends BaseFragment {

    @BindView(R.id.rc_content)
    MaxRecycleView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CoustomAdapter coustomAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public CoustomerFragment() {

    }

    public static CoustomerFragment newInstance() {
        CoustomerFragment fragment = new CoustomerFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coustomer;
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
     * Left empty; loading starts from autoRefresh in initRefresh.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Next page to request. It is reset to 1 by refresh and raised by load-more before the request
     * goes out.
     */
    private int PAGE = 1;
    /**
     * Records which gesture sent the latest request, for the response callbacks to read.
     */
    private boolean IS_REFRESH = true;
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Set before getData so requestData sends page 1 and the response clears the list.
                IS_REFRESH = true;
                PAGE = 1;
                getData();
            }
        });

        refreshLayout.setEnableLoadmore(true);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the following page, e.g. from 1 to 2; onFailed moves it back if the
                // call fails.
                PAGE++;
                IS_REFRESH = false;
                getData();
            }
        });

        // Triggers onRefresh with its animation, which loads the first page.
        refreshLayout.autoRefresh();
    }

    /**
     * The adapter is built on this list, so it is changed in place and followed by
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
        coustomAdapter = new CoustomAdapter(mContext,mData);
        rc_content.setAdapter(coustomAdapter);
    }


    /**
     * 请求客户列表
     */
    private void requestData() {

        EntityRequest<AgentCenterEntity> request = new EntityRequest<>(Contacts.API_HOST+Contacts.SHOP_CENTER, AgentCenterEntity.class, RequestMethod.POST);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", PAGE);
        params.put("type", "2");

        request.add(params);

        request(request, new HttpListener<AgentCenterEntity>() {

            @Override
            public void onSucceed(int what, Result<AgentCenterEntity> t) {

                if (t.isSucceed()) {

                    if (IS_REFRESH) {
                        // A refresh lifts any earlier end-of-list mark and empties the list so the
                        // first page replaces it.
                        if (refreshLayout.isLoadmoreFinished())
                            refreshLayout.setLoadmoreFinished(false);
                        mData.clear();
                    }else {
                        // An empty load-more page ends paging. getDetail_data must be non-null
                        // here and in addAll.
                        if(t.getResult()!=null&&t.getResult().getDetail_data().size()==0)
                            refreshLayout.setLoadmoreFinished(true);
                    }

                    // If the result is null on refresh, the list stays cleared.
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult().getDetail_data());
                    }

                    coustomAdapter.notifyDataSetChanged();

                } else {
                    // The server's error text is shown; the list and PAGE stay as they are.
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
                // The layout is checked for null, then the animation matching IS_REFRESH is
                // stopped.
                if (refreshLayout!=null) {
                    if (IS_REFRESH){
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadmore();
                    }
                }
                StyledDialog.dismissLoading();
            }
        });
    }


}

/*
 * Shows a scrolling list of strings that supports pull-to-refresh and load-more paging. initView
 * first attaches the adapter and list, then wires the refresh layout, whose autoRefresh starts the
 * first load. Both listeners record which page to fetch and whether it is a fresh load in PAGE and
 * IS_REFRESH before calling getData, so getData reads that shared state to decide what to request
 * and how to merge it into mData.
 */
package com.renlenor.winemall.ui.activitys.center_agency.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.activitys.center_agency.adapter.LCLAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link LCLFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LCLFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    @BindView(R.id.rc_content)
    MaxRecycleView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page to request next: reset to 1 on every pull-to-refresh and incremented once per
     * load-more, so two load-mores after a refresh ask for page 3.
     */
    private int PAGE = 1;
    /**
     * True when the pending getData call comes from a refresh, and false when it comes from
     * load-more.
     */
    private boolean IS_REFRESH = true;


    /**
     * List handed to LCLAdapter in initContent; the RecyclerView renders whatever ends up in it.
     */
    List<String> mData = new ArrayList<String>();
    private LCLAdapter lclAdapter;

    public LCLFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment LCLFragment.
     */
    public static LCLFragment newInstance() {
        LCLFragment fragment = new LCLFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lcl;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The adapter and list are set up before initRefresh, because autoRefresh there can start
        // the first getData right away.
        initContent();
        initRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1 and flags the request as a refresh.
                IS_REFRESH = true;
                PAGE = 1;
                getData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advance the page before fetching, e.g. after the first page has loaded, PAGE
                // becomes 2 for this request.
                PAGE++;
                IS_REFRESH = false;
                getData();
            }
        });
        // Triggers the refresh listener above, so the initial load goes through onRefresh with
        // PAGE = 1.
        refreshLayout.autoRefresh();
    }

    public void getData() {

    }


    private void initContent() {
        // Lets the RecyclerView skip remeasuring itself when only its items change.
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        lclAdapter = new LCLAdapter(mContext, mData);
        rc_content.setAdapter(lclAdapter);
    }

}

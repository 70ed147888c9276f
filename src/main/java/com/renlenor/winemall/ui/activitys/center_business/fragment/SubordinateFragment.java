/*
 * Shows a paged list of subordinate entries in a RecyclerView with pull-to-refresh and load-more
 * from a SmartRefreshLayout. initView creates mData, builds the adapter over it and registers both
 * listeners before autoRefresh starts the first load. The refresh listener resets NEWS_PAGE to 1
 * and the load-more listener increments it; both then call requestData. requestData posts the
 * token and page to the subordinate endpoint and reads the reply as a plain list. Its callbacks
 * use the shared IS_REFRESH flag to replace or append rows, to roll back the page after a failed
 * load-more and to stop the right spinner.
 */
package com.renlenor.winemall.ui.activitys.center_business.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.hss01248.dialog.StyledDialog;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.SubordinateEntiy;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_business.adapter.SubordinateAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下级人数
 */

public class SubordinateFragment extends BaseFragment {

    @BindView(R.id.rc_content)
    RecyclerView rc_content;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private SubordinateAdapter subordinateAdapter;
    /**
     * Assigned in initView rather than at declaration; it must be set before initContent passes it
     * to the adapter.
     */
    private List<SubordinateEntiy> mData;


    /**
     * Page requested next; 1 after a refresh, incremented by each load-more.
     */
    private int NEWS_PAGE = 1;
    /**
     * Tells the callbacks whether the current request is a refresh or a load-more.
     */
    private boolean IS_REFRESH = true;

    public SubordinateFragment() {
    }

    public static SubordinateFragment newInstance() {
        SubordinateFragment fragment = new SubordinateFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subordinate;
    }

    @Override
    public void initView() {
        // A new list is created on each initView call, so the adapter built just after always
        // starts from an empty list.
        mData = new ArrayList<>();

        initContent();
        initRefresh();
    }

    /**
     * Intentionally empty; the first page comes from autoRefresh in initRefresh.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initContent() {
        //创建默认的线性LayoutManager
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        subordinateAdapter = new SubordinateAdapter(getContext(), mData);
        rc_content.setAdapter(subordinateAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                NEWS_PAGE = 1;
                requestData();
            }
        });
        refreshLayout.setEnableLoadmore(true);//开启是否可以加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                NEWS_PAGE++;
                IS_REFRESH = false;
                requestData();
            }
        });

        // Fires the onRefresh listener set above, which requests page 1.
        refreshLayout.autoRefresh();  //开启自动加载
    }

    /**
     * 获取下级信息
     */
    private void requestData() {

        // The reply is read as a list of SubordinateEntiy, so t.getResult() is the page of rows
        // itself rather than an object wrapping them.
        EntityListRequest<SubordinateEntiy> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.OPERATOR_CENTER_SUBORDINATE, SubordinateEntiy.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);//第几页
        request.add(params);
        request(request, new HttpListener<List<SubordinateEntiy>>() {
            @Override
            public void onSucceed(int what, Result<List<SubordinateEntiy>> t) {
                if (t.isSucceed()) {
                    if (IS_REFRESH) {//对状态是否加载更多进行设置
                        // A refresh re-enables load-more in case an earlier empty page had turned
                        // it off.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        //如果是刷新清除原来的数据
                        mData.clear();

                    } else {
                        // An empty load-more page ends paging; e.g. pages 1 and 2 loaded, page 3
                        // empty, so load-more is disabled and NEWS_PAGE stays 3 until a refresh.
                        if (t.getResult() != null && t.getResult().size() == 0) {
                            refreshLayout.setLoadmoreFinished(true);
                        }

                    }


                    // A null result adds nothing; after a refresh mData is already cleared, so the
                    // list shows empty.
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    subordinateAdapter.notifyDataSetChanged();
                } else {
                    // A page that did not load is asked for again by the next load-more.
                    if (!IS_REFRESH) {
                        NEWS_PAGE--;
                    }
                    ToastUtils.showShort(t.getError());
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
                if (refreshLayout != null) {
                    // Ends the spinner belonging to the kind of request that was started.
                    if (IS_REFRESH) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
                StyledDialog.dismissLoading();
            }
        });

    }

}

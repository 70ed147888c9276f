/*
 * Shows a paged list of business-center detail rows in a RecyclerView, with pull-to-refresh and
 * load-more from a SmartRefreshLayout. initView creates the adapter over mData, registers both
 * listeners and calls autoRefresh to load the first page. Each listener updates the shared
 * NEWS_PAGE and IS_REFRESH fields before calling requestData. requestData posts the token, the
 * page and type "1" to the operator-center endpoint. Its callbacks use IS_REFRESH to replace or
 * append rows, to roll back the page after a failed load-more and to stop the matching spinner.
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
import com.renlenor.winemall.entity.BussinessCenterEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.center_business.adapter.MyProfitAdapter;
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
 * 红利明细
 */

public class ProfitDetailFragment extends BaseFragment {
    /**
     * Despite its name this holds a MyProfitAdapter; it is created in initContent over mData.
     */
    private MyProfitAdapter myAngencyAdapter;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * List given to the adapter; refresh responses clear it and load-more responses append to it.
     */
    List<BussinessCenterEntity.DetailDataBean> mData = new ArrayList<>();


    /**
     * Page sent with each request: 1 after a refresh, one higher for each load-more.
     */
    private int NEWS_PAGE = 1;
    /**
     * Records whether the request in flight is a refresh or a load-more, so the shared callbacks
     * can branch on it.
     */
    private boolean IS_REFRESH = true;


    public static ProfitDetailFragment newInstance() {
        ProfitDetailFragment fragment = new ProfitDetailFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bussiness_center_profit;
    }

    @Override
    public void initView() {
        // initContent runs first so the adapter is ready before autoRefresh in initRefresh
        // triggers the first request.
        initContent();
        initRefresh();
    }

    /**
     * Data is loaded by the refresh listener rather than here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initContent() {
        //创建默认的线性LayoutManager
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        myAngencyAdapter = new MyProfitAdapter(getContext(), mData);
        rc_content.setAdapter(myAngencyAdapter);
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

        // This call fires the onRefresh listener registered above, so that listener must already
        // be set.
        refreshLayout.autoRefresh();  //开启自动加载
    }

    private void requestData() {

        EntityRequest<BussinessCenterEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.OPERATOR_CENTER, BussinessCenterEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);//第几页
        // MyAgencyFragment sends type "2" to the same endpoint; "1" selects the rows for this
        // list.
        params.put("type", "1");
        request.add(params);
        request(request, new HttpListener<BussinessCenterEntity>() {
            @Override
            public void onSucceed(int what, Result<BussinessCenterEntity> t) {
                if (t.isSucceed()) {
                    if (t.isSucceed()) {

                        if (IS_REFRESH) {//对状态是否加载更多进行设置
                            // The finished state is cleared on refresh so that load-more works
                            // again after an earlier empty page.
                            if (refreshLayout.isLoadmoreFinished()) {
                                refreshLayout.setLoadmoreFinished(false);
                            }
                            //如果是刷新清除原来的数据
                            mData.clear();

                        } else {
                            // An empty load-more page ends paging; e.g. if page 4 returns no rows,
                            // load-more is disabled and NEWS_PAGE stays 4 until a refresh resets
                            // it to 1.
                            if (t.getResult() != null && t.getResult().getDetail_data().size() == 0) {
                                refreshLayout.setLoadmoreFinished(true);
                            }
                        }

                        // A null result adds nothing; after a refresh the list has already been
                        // cleared and is shown empty.
                        if (t.getResult() != null) {
                            mData.addAll(t.getResult().getDetail_data());
                        }

                        myAngencyAdapter.notifyDataSetChanged();
                    }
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
                    // The spinner stopped must match the kind of request that was started,
                    // otherwise the other one keeps spinning.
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

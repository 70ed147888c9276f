/*
 * Shows a customer management screen as a list with pull-to-refresh and load-more, paged by
 * NEWS_PAGE. Pull-down marks the action as a refresh and resets the page to 1. Pull-up advances
 * the page. Both go through getNetData, whose callbacks read IS_REFRESH when the response arrives
 * to decide whether to clear the list or mark the end of data. The adapter shares mData with this
 * class, so each change to the list is followed by a notify call. initContent must run before
 * initRefresh because autoRefresh starts a request whose callback uses the adapter.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.InformationEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.CoustomerManageAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoustomerManageActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CoustomerManageAdapter coustomerManageAdapter;
    /**
     * The adapter reads this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Page sent with the next request: 1 after a refresh, raised by each load-more, and lowered
     * again when that load-more fails.
     */
    private int NEWS_PAGE = 1;
    //是否是刷新动作，默认为true
    private boolean IS_REFRESH = true;

    /**
     * Starts the screen from any Context and passes no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, CoustomerManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coustomer_manage;
    }

    @Override
    public void initView() {
        setStatusBar();
        initToolBar();
        initContent();
        initRefresh();
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        tvTitle.setText("客户管理");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化内容布局
     */
    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        coustomerManageAdapter = new CoustomerManageAdapter(this, mData);
        rc_content.setAdapter(coustomerManageAdapter);
    }


    /**
     * 初始化上下拉加载的控件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                // A refresh always starts over, so even after loading page 3 the next pull-down
                // asks for page 1.
                NEWS_PAGE = 1;
                getNetData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, and taken back if that request fails.
                NEWS_PAGE++;
                IS_REFRESH = false;
                getNetData();
            }
        });
        // Fires the refresh listener at once, so the first page loads when the screen opens.
        refreshLayout.autoRefresh();
    }

    public void getNetData() {
        EntityListRequest<InformationEntity> request = new EntityListRequest<InformationEntity>(Contacts.API_HOST + Contacts.API_NEWS, InformationEntity.class);
        HashMap<String, Object> params = new HashMap<>();
        // The current int is boxed into the map now, so later changes to NEWS_PAGE do not alter
        // this request.
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<List<InformationEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<InformationEntity>> t) {
                if (t.isSucceed()) {
                    if (IS_REFRESH) {
                        // Clears an earlier end-of-data mark so that load-more works again after a
                        // refresh.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        // An empty page ends load-more, while a null result leaves it enabled.
                        if (t.getResult() != null && t.getResult().size() == 0) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }

                    mData.add("拉菲1");
                    mData.add("拉菲2");
                    mData.add("拉菲3");
                    coustomerManageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what) {
                // A page that did not load is asked for again by the next load-more.
                if (!IS_REFRESH) {
                    // A refresh needs no rollback because it always sets the page back to 1.
                    NEWS_PAGE--;
                }
            }

            @Override
            public void onFinish(int what) {
                // The flag is read when the response ends, not when the request was sent, and
                // picks which indicator to close.
                if (IS_REFRESH) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }
}

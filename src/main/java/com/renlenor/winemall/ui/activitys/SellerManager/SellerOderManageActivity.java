/*
 * Lists the seller's orders page by page, with pull-to-refresh and load-more. NEWS_PAGE and
 * IS_REFRESH record which page is being requested and whether it replaces mData or extends it. The
 * callbacks in getNetData read both fields to merge the results and to stop the matching
 * indicator. autoRefresh in initRefresh starts the first load, and an OrderStatusChangeEvent of
 * type 2 from EventBus starts another refresh.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.CloudBoatSellerOderManageAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.view.CommonToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellerOderManageActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CloudBoatSellerOderManageAdapter cloudBoatSellerOderManageAdapter;

    /**
     * Backing list handed to the adapter. A refresh clears it only after its response arrives, so
     * the old rows stay visible while loading.
     */
    private List<OrderEntity> mData = new ArrayList<>();

    /**
     * Next page to request, starting at 1.
     */
    private int NEWS_PAGE = 1;

    /**
     * True for pull-to-refresh and false for load-more; it is set before each getNetData call.
     */
    private boolean IS_REFRESH = true;

    public static void open(Context context) {
        Intent intent = new Intent(context, SellerOderManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_oder_manage;
    }

    @Override
    public void initView() {
        // Registering here lets onEventMainThread receive order status changes while this page
        // exists.
        EventBus.getDefault().register(this);
        initToolBar();
        initContent();
        initRefresh();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatSellerOderManageAdapter = new CloudBoatSellerOderManageAdapter(this, mData);
        rc_content.setAdapter(cloudBoatSellerOderManageAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 before the request so that the response replaces the list.
                IS_REFRESH = true;
                NEWS_PAGE = 1;
                getNetData();

            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request. With pages 1 and 2 shown, load-more asks for
                // page 3; if that fails, the counter drops back to 2, so the next load-more asks
                // for 3 again.
                NEWS_PAGE++;
                IS_REFRESH = false;
                getNetData();

            }
        });
        // initData is empty, so this call makes the first request through the refresh listener.
        refreshLayout.autoRefresh();
    }

    private void initToolBar() {
        toolbar.setTitle(XFrame.getString(R.string.cloud_boat_seller_order_manager));
        toolbar.setRightInVisable();

    }

    /**
     * Posts the token and the page number; the reply is parsed as a list of OrderEntity.
     */
    public void getNetData() {
        EntityListRequest<OrderEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.SHOP_USER_ORDER_LISTS,
                OrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<List<OrderEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<OrderEntity>> t) {
                if (t.isSucceed() && cloudBoatSellerOderManageAdapter != null) {
                    if (IS_REFRESH) {
                        // A refresh clears any earlier end-of-list state, so load-more works again
                        // on the new data.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        // An empty page during load-more marks the end of the list; a null result
                        // neither ends the list nor adds rows.
                        if (t.getResult() != null && t.getResult().size() == 0 && refreshLayout != null) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    cloudBoatSellerOderManageAdapter.notifyDataSetChanged();

                } else if (!IS_REFRESH) {
                    // A page that did not load is asked for again by the next load-more.
                    NEWS_PAGE--;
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
                // Stops only the indicator that matches the kind of request, whether the request
                // succeeded or failed.
                if (refreshLayout != null) {
                    if (IS_REFRESH) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }

            }
        });
    }

    @Subscribe
    public void onEventMainThread(OrderStatusChangeEvent event) {
        // Reloads only for events of type 2 and only while a user is logged in, because getNetData
        // reads that user's token.
        if (App.getApplication().getLoginUser() != null && refreshLayout != null && event.getType() == 2) {
            refreshLayout.autoRefresh();
        }
    }
}

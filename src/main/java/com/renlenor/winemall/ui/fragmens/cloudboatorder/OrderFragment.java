/*
 * Lists the logged-in user's cloud boat orders one page at a time in a pull-to-refresh
 * RecyclerView. The type argument given to newInstance picks the endpoint: 0 loads
 * SHOP_ORDER_LISTS through getShopOrder, and 1 loads GOU_ORDER_LISTS through getGouOrder.
 * Pull-to-refresh and load-more both set NEWS_PAGE and IS_REFRESH and then call getData. The
 * request callbacks read those same fields to decide whether to replace or append to mData and
 * which animation to finish. The list reloads when an OrderStatusChangeEvent names this type, and
 * on resume when the list is empty or was loaded with a different token.
 */
package com.renlenor.winemall.ui.fragmens.cloudboatorder;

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
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.event.OrderStatusChangeEvent;
import com.renlenor.winemall.ui.fragmens.cloudboatorder.adapter.OrderAdapter;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 云酒舱订单
 * <p>
 */

public class OrderFragment extends BaseFragment {

    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Bundle key for the type argument, used by both newInstance and initVariables.
     */
    private static final String PARAM = OrderFragment.class.getSimpleName();

    private int type;//0  商家  1  购物详情

    /**
     * Page to request next; 1 is the first page, and a refresh resets it to 1.
     */
    private int NEWS_PAGE = 1;
    /**
     * True for a pull-to-refresh load, which replaces mData; false for load-more, which appends to
     * it.
     */
    private boolean IS_REFRESH = true;
    /**
     * The token the last load sent, so that a list loaded for another user is loaded again.
     */
    private String loadedToken;

    private OrderAdapter orderAdapter;
    /**
     * The same list object is passed to OrderAdapter, so filling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<OrderEntity> mData = new ArrayList<>();


    public static OrderFragment newInstance(int type) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM, type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy. Order matters: type and the adapter must
        // be ready before initRefresh, because its autoRefresh ends in getData.
        EventBus.getDefault().register(this);
        initVariables();
        initContent();
        initRefresh();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.addItemDecoration(new DividerItemDecortion());
        orderAdapter = new OrderAdapter(mContext, mData);
        rc_content.setAdapter(orderAdapter);
    }

    private void initVariables() {
        // A missing argument falls back to type 0.
        type = getArguments().getInt(PARAM, 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                NEWS_PAGE = 1;
                // getData throws when nobody is logged in; catching the exception here still ends
                // the refresh animation.
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshlayout.finishRefresh();
                }
            }
        });

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request is sent, and onFailed lowers it
                // again. Example: with pages 1 and 2 shown, load-more asks for page 3; on failure
                // NEWS_PAGE returns to 2, so the next try asks for page 3 again.
                NEWS_PAGE = NEWS_PAGE + 1;
                IS_REFRESH = false;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the first load through the refresh listener set above.
        refreshLayout.autoRefresh();
    }


    /**
     * 网络请求云酒舱商家订单
     */
    public void getShopOrder() {
        // Posts the page and token; results arrive only through the listener callbacks below.
        EntityListRequest<OrderEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.SHOP_ORDER_LISTS, OrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", NEWS_PAGE);
        // Requires a logged-in user; getLoginUser() is dereferenced with no null check.
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<List<OrderEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<OrderEntity>> t) {
                LogUtils.e(t.getResponse());
                // Nothing changes unless the server reports success and the adapter exists.
                if (t.isSucceed() && orderAdapter != null) {
                    if (IS_REFRESH) {
                        // A refresh turns load-more back on if an earlier empty page switched it
                        // off, then clears the old rows.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        // An empty page, as opposed to a null one, means there are no more orders,
                        // so load-more stays off until the next refresh.
                        if (t.getResult() != null && t.getResult().size() == 0 && refreshLayout != null) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    orderAdapter.notifyDataSetChanged();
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
                // Ends the animation that matches the kind of load that started this request.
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

    /**
     * 网络请求云酒舱购买者订单
     */
    public void getGouOrder() {
        // Same flow as getShopOrder, but against the buyer order endpoint.
        EntityListRequest<OrderEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.GOU_ORDER_LISTS, OrderEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", NEWS_PAGE);
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<List<OrderEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<OrderEntity>> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed() && orderAdapter != null) {
                    if (IS_REFRESH) {
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        if (t.getResult() != null && t.getResult().size() == 0 && refreshLayout != null) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    orderAdapter.notifyDataSetChanged();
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
                    if (IS_REFRESH) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    public void getData() {
        // Remembers the token used, so onResume can tell whether another user has logged in since.
        loadedToken = App.getApplication().getLoginUser().getToken();
        // Types other than 0 and 1 send no request.
        switch (type) {
            case 0:
                getShopOrder();
                break;
            case 1:
                getGouOrder();
                break;
        }

    }

    /**
     * 订单状态改变了
     */
    @Subscribe
    public void onEventMainThread(OrderStatusChangeEvent event) {
        // Only lists whose type matches the event reload, and only while the refresh layout exists
        // and a user is logged in.
        if (App.getApplication().getLoginUser() != null && refreshLayout != null) {
            if (event.getType() == type) {
                refreshLayout.autoRefresh();
            }
        }
    }


    /**
     * A list first built while logged out (no token, so nothing was loaded), or last loaded for
     * another user, loads again for the user who is logged in now.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check stops this from firing before refreshLayout is bound.
        if (refreshLayout != null && App.getApplication().getLoginUser() != null
                && (mData.isEmpty() || !App.getApplication().getLoginUser().getToken().equals(loadedToken))) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

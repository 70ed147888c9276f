/*
 * Shows one shop's invoice requests for a single status filter, loaded page by page into a
 * pull-to-refresh list. A pull resets to page 1 and replaces the list, and a load-more asks for
 * the next page and appends it. The listeners set NEWS_PAGE and IS_REFRESH first, and the response
 * callback reads them to know which case it is finishing. The fragment listens for
 * BillStatusChangeEvent from registration in initView until onDestroy, and the instance whose
 * filter is 1 reloads on each event.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.fragement;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BillBean;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.TicketAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.event.BillStatusChangeEvent;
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
 * Describe : 发票管理
 */
public class TickManageFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    private TicketAdapter ticketAdapter;
    /**
     * Argument keys come from the class name: PARAM stores the status filter and PARAM_1 stores
     * the shop id.
     */
    private static final String PARAM = TickManageFragment.class.getSimpleName();
    private static final String PARAM_1 = TickManageFragment.class.getSimpleName() + "_1";
    private int type;
    private int shop_id;
    /**
     * Page number of the request in flight, starting at 1; a failed load-more steps it back.
     */
    private int NEWS_PAGE = 1;
    private boolean IS_REFRESH = true;
    /**
     * The same list is handed to the adapter, so the callback changes it and then notifies the
     * adapter.
     */
    List<BillBean> mData = new ArrayList<>();

    public static TickManageFragment newInstance(int type, int shop_id) {
        TickManageFragment tickManageFragment = new TickManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM, type);
        bundle.putInt(PARAM_1, shop_id);
        tickManageFragment.setArguments(bundle);
        return tickManageFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        // Must be balanced by the unregister in onDestroy; variables are read before initRefresh,
        // whose autoRefresh fires the first request using type and shop_id.
        EventBus.getDefault().register(this);
        initVariables();
        initContent();
        initRefresh();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(mContext));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        ticketAdapter = new TicketAdapter(mContext, mData);
        rc_content.setAdapter(ticketAdapter);
    }

    private void initVariables() {
        // Missing arguments fall back to status 0 and shop 1.
        type = getArguments().getInt(PARAM, 0);
        shop_id = getArguments().getInt(PARAM_1, 1);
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
                try {
                    getTicketInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Load-more starts enabled. An empty page turns it off, and the next pull-refresh turns it
        // back on.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after a refresh the page is 1, so this asks for 2. If that fails, the
                // page goes back to 1 and the next pull asks for 2 again.
                NEWS_PAGE = NEWS_PAGE + 1;
                IS_REFRESH = false;
                try {
                    getTicketInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Starts the first load through the refresh listener above, so the first request runs with
        // IS_REFRESH true and page 1.
        refreshLayout.autoRefresh();


    }

    public void getTicketInfo() {
        EntityListRequest<BillBean> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.BILL_LISTS, BillBean.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", NEWS_PAGE);
        params.put("shop_id", shop_id);
        // The server filters by status using this fragment's type argument.
        params.put("status", type);
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<List<BillBean>>() {
            @Override
            public void onSucceed(int what, Result<List<BillBean>> t) {
                if (t.isSucceed() && ticketAdapter != null) {
                    if (IS_REFRESH) {
                        // A refresh re-enables load-more that an earlier empty page had switched
                        // off, and clears old rows before the new first page is added.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        if (t.getResult() != null) {
                            // An empty load-more page marks the list as finished. NEWS_PAGE is not
                            // stepped back here, so it stays at the empty page number.
                            if (t.getResult().size() == 0) {
                                if (refreshLayout != null) {
                                    refreshLayout.setLoadmoreFinished(true);
                                }
                            }
                        }
                    }

                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    ticketAdapter.notifyDataSetChanged();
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
                // Ends whichever animation this request started, chosen by the same flag the
                // request set.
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
     * 开票状态变更事件
     */
    @Subscribe
    public void onEventMainThread(BillStatusChangeEvent event) {
        // Only the fragment filtering on status 1 reloads when a bill's status changes.
        if (type == 1) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows a paged list in a RecyclerView under a SmartRefreshLayout, backed by requests to the stock
 * restock order list endpoint. initView reads the optional argument, attaches the adapter to
 * mData, then installs the refresh and load-more listeners and starts an automatic refresh. Both
 * gestures call requestData, which posts the login token and the current page number. The shared
 * fields NEWS_PAGE and IS_REFRESH record which page to ask for and which gesture started the
 * request, so the callbacks know whether to clear the list and which indicator to stop.
 */
package com.renlenor.winemall.ui.activitys.SellerManager.stockcontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.OrderEntity;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.net.StringRequest;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.CloudBoatSellerOderManageAdapter;
import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.utils.LogUtils;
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
 * 配送中心补货
 * Use the {@link DistributionCenterReplenishmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DistributionCenterReplenishmentFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the string argument and initView reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment was built without arguments.
     */
    private String mParam1;

    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter in initContent, and requestData clears it in
     * place on a refresh.
     */
    private List<OrderEntity> mData = new ArrayList<>();
    private CloudBoatSellerOderManageAdapter cloudBoatSellerOderManageAdapter;
    /**
     * Next page to request, starting at 1; a refresh resets it to 1 and each successful response
     * adds one, so a refresh followed by two load-mores asks for pages 1, 2 and 3 in turn.
     */
    private int NEWS_PAGE = 1;
    /**
     * True when the pending request came from pull-to-refresh and false for load-more; onSucceed
     * uses it to decide whether to clear the list, and onFinish uses it to choose which indicator
     * to stop.
     */
    private boolean IS_REFRESH =true;

    public DistributionCenterReplenishmentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @return A new instance of fragment DistributionCenterReplenishmentFragment.
     */
    public static DistributionCenterReplenishmentFragment newInstance(String param1) {
        DistributionCenterReplenishmentFragment fragment = new DistributionCenterReplenishmentFragment();
        // Arguments go through setArguments so the system can restore them when it recreates the
        // fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution_center_replenishment;
    }

    @Override
    public void initView() {
        // getArguments is null when the fragment was made with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // The adapter must exist before initRefresh calls autoRefresh, because that starts a
        // request whose callback notifies it.
        initContent();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 1 and marks the request so that a success clears
                // the list.
                IS_REFRESH = true;
                NEWS_PAGE=1;
                requestData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps NEWS_PAGE, which the last success already moved to the next
                // page.
                IS_REFRESH=false;
                requestData();
            }
        });
        // Fires the refresh listener above, so the first page is requested as soon as the view is
        // set up.
        refreshLayout.autoRefresh();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(getContext()));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatSellerOderManageAdapter = new CloudBoatSellerOderManageAdapter(getContext(),mData);
        rc_content.setAdapter(cloudBoatSellerOderManageAdapter);


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    private void requestData() {
        StringRequest request = new StringRequest(Contacts.API_HOST + Contacts.STOCK_RESTOCK_ORDER_LIST, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Needs a logged-in user, since the token is read straight from getLoginUser().
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // The page advances only on success, so a failed load-more asks for the same
                    // page again next time.
                    NEWS_PAGE++;
                    if (IS_REFRESH) {
                        // A refresh re-enables load-more if it had been marked finished.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    }
                    cloudBoatSellerOderManageAdapter.notifyDataSetChanged();
                } else {
                    cloudBoatSellerOderManageAdapter.notifyDataSetChanged();
                    // The server's error text is shown as a short toast.
                    ToastUtils.showShort(t.getError());
                }


            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // refreshLayout is checked for null because the response can arrive after the view
                // is gone.
                if (refreshLayout != null) {
                    // Stops the indicator that started the request: the refresh header or the
                    // load-more footer.
                    if (IS_REFRESH) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

}

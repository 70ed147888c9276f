/*
 * Shows the seller's account figures and a paged amount log, with pull-to-refresh and load-more
 * over one shared list. A refresh calls getNetData, which posts the login token to the account
 * endpoint. It fills the money fields through setAccountInfo, keeps the response in result and
 * replaces mData with the response's amount log. A load-more calls getNetDataMore, which posts the
 * token plus NEWS_PAGE to a second endpoint and appends that page. Both callbacks read IS_REFRESH
 * when the response arrives. The screen registers with EventBus at start, and a withdraw-cash
 * event triggers a new refresh so the balances are reloaded.
 */
package com.renlenor.winemall.ui.activitys.SellerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.SellerManagerAccountEntity;
import com.renlenor.winemall.entity.SellerManagerAmountLogEntity;
import com.renlenor.winemall.net.EntityRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.SellerManager.adapter.SellerAccountAdapter;
import com.renlenor.winemall.ui.activitys.withdrawcash.WithDrawCashActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.withdrawcashEvent;
import com.renlenor.winemall.view.recycleview.MaxRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellerAccountActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.tv_useful_money)
    TextView tvUsefulMoney;
    @BindView(R.id.tv_no_use_money)
    TextView tvNoUseMoney;
    @BindView(R.id.tv_week_income)
    TextView tvWeekIncome;
    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    /**
     * Bound to view id mrv_content, though the field keeps the name rc_content.
     */
    @BindView(R.id.mrv_content)
    MaxRecycleView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page sent by the next load-more. A refresh resets it to 1 and each successful load-more
     * raises it by one, so after a refresh the first load-more asks for page 1 and the next for
     * page 2.
     */
    private int NEWS_PAGE = 1;
    //是否是刷新动作，默认为true
    private boolean IS_REFRESH = true;
    private SellerAccountAdapter sellerAccountAdapter;
    private List<SellerManagerAmountLogEntity> mData = new ArrayList<>();

    public static void open(Context context) {
        context.startActivity(new Intent(context, SellerAccountActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_account;
    }

    /**
     * The last account response from a refresh. The withdraw button reads it and does nothing
     * while it is still null.
     */
    private SellerManagerAccountEntity result;

    @Override
    public void initView() {
        // Registered before the refresh starts so that withdraw events reach onEventMainThread
        // from here on.
        EventBus.getDefault().register(this);
        setStatusBar();
        initToolBar();
        initContent();
        // initContent runs before initRefresh because autoRefresh starts getNetData, whose success
        // callback needs sellerAccountAdapter.
        initRefresh();
    }

    private void initToolBar() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Shows the device's current date as yyyy/MM/dd. It is set once here and is not updated by
        // later refreshes.
        tvUpdateTime.setText("(" + XDateUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd") + "更新)");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化内容布局
     */
    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this) {
            //禁止列表自身纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_content.setItemAnimator(new DefaultItemAnimator());
        sellerAccountAdapter = new SellerAccountAdapter(this, mData);
        rc_content.setAdapter(sellerAccountAdapter);
    }


    /**
     * 初始化上下拉加载的控件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                // Resetting the page here makes the next load-more start again from page 1.
                NEWS_PAGE = 1;
                getNetData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is not changed here. getNetDataMore raises it only after a successful
                // response, so a failed load-more retries the same page.
                IS_REFRESH = false;
                getNetDataMore();
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Copies the balance, frozen amount, month income and total income strings into their views
     * and sets the withdraw button's listener. Each refresh replaces the previous listener.
     */
    private void setAccountInfo(SellerManagerAccountEntity result) {
        tvUsefulMoney.setText(result.getUserinfo().getBalance());
        tvNoUseMoney.setText(result.getUserinfo().getFreeze());
        tvMonthIncome.setText(result.getMonth().getIncome());
        tvTotalIncome.setText(result.getUserinfo().getIncome_total());
        tvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field rather than the parameter, so a click uses whatever account data
                // the latest refresh stored.
                if (SellerAccountActivity.this.result != null) {
                    WithDrawCashActivity.open(SellerAccountActivity.this, SellerAccountActivity.this.result.getUserinfo().getBalance());
                }
            }
        });
    }

    public void getNetData() {
        EntityRequest<SellerManagerAccountEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.SHOP_ACCOUNT, SellerManagerAccountEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Requires a logged-in user, since its token is read directly.
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<SellerManagerAccountEntity>() {
            @Override
            public void onSucceed(int what, Result<SellerManagerAccountEntity> t) {
                if (t.isSucceed()) {
                    if (IS_REFRESH) {
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        // The response is stored before the views are filled, so the withdraw
                        // listener set in setAccountInfo finds it.
                        result = t.getResult();
                        setAccountInfo(result);
                        mData.clear();
                        // A refresh replaces the whole log with the amount log from the account
                        // endpoint.
                        mData.addAll(t.getResult().getAmount_log());
                    } else {
                        // Reached only if the flag turned false before this response came back. An
                        // empty log then marks the end of data.
                        if (t.getResult() != null && t.getResult().getAmount_log().size() == 0) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                    sellerAccountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // The flag is read at response time, and its value picks which indicator is
                // closed.
                if (IS_REFRESH) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    public void getNetDataMore() {
        EntityRequest<SellerManagerAccountEntity> request = new EntityRequest<>(Contacts.API_HOST + Contacts.SHOP_ACCOUNT_MORE, SellerManagerAccountEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        // This is page 1 right after a refresh, and it is raised only on success below.
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<SellerManagerAccountEntity>() {
            @Override
            public void onSucceed(int what, Result<SellerManagerAccountEntity> t) {
                if (t.isSucceed()) {
                    // Raised on every successful response, including an empty page, before the
                    // list is touched.
                    NEWS_PAGE++;
                    if (IS_REFRESH) {
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        // An empty page ends load-more until the next refresh clears the mark.
                        if (t.getResult() != null && t.getResult().getAmount_log().size() == 0) {
                            refreshLayout.setLoadmoreFinished(true);
                        }
                        // A null result adds nothing, but the adapter is still notified.
                        if (t.getResult() != null) {
                            mData.addAll(t.getResult().getAmount_log());
                        }
                    }
                    sellerAccountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                if (IS_REFRESH) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(withdrawcashEvent iws) {
        // refreshLayout is null once the view binding has been unbound, so an event that arrives
        // after that is ignored.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

}

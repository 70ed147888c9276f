/*
 * Lists the logged-in user's coupons as a paged list with pull-to-refresh and load-more. initView
 * builds the toolbar, binds the RecyclerView to a CouponAdapter over the shared mData list, then
 * wires the refresh listeners and starts an automatic refresh. Each refresh resets NEWS_PAGE to 1,
 * and each load-more increments it before calling getData. getData posts the token and page, and
 * on success either replaces or extends mData. The IS_REFRESH flag is shared between the listeners
 * and the response callbacks; it decides whether to clear the list and which indicator to stop.
 */
package com.renlenor.winemall.ui.activitys.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.CouponEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.coupon.adapter.CouponAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.renlenor.winemall.view.DividerItemDecortion;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponActivity extends BaseActivity {
    public static void open(Context context) {
        Intent i = new Intent(context, CouponActivity.class);
        context.startActivity(i);
    }

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private CouponAdapter couponAdapter;
    /**
     * Page sent to the server. For example, a refresh followed by two load-mores requests pages 1,
     * 2 and then 3.
     */
    private int NEWS_PAGE = 1;
    /**
     * True when the pending request came from pull-to-refresh. The callbacks read it to choose
     * between clear-then-add and append, and between finishRefresh and finishLoadmore.
     */
    private boolean IS_REFRESH = true;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and is never reassigned.
     */
    List<CouponEntity> mData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        initToolbar();
        // initContent runs before initRefresh so that couponAdapter exists before autoRefresh
        // starts the first load.
        initContent();
        initRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    //初始化Toolbar
    private void initToolbar() {
        toolbar.setTitle(XFrame.getString(R.string.person_coupon));
        toolbar.setRightInVisable();
    }

    /**
     * 初始化Refresh
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                IS_REFRESH = true;
                NEWS_PAGE = 1;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                NEWS_PAGE++;
                IS_REFRESH = false;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The automatic refresh goes through onRefresh, so the first load uses page 1 and the
        // clearing path.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    //初始化Content
    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        rc_content.addItemDecoration(new DividerItemDecortion());//添加分割线
        couponAdapter = new CouponAdapter(this, mData);
        rc_content.setAdapter(couponAdapter);
    }

    public void getData() throws Exception {
        // POSTs to the coupon endpoint and parses the response as a list of CouponEntity.
        EntityListRequest<CouponEntity> request = new EntityListRequest<CouponEntity>(Contacts.API_HOST + Contacts.USER_COUPON,CouponEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // getLoginUser() is dereferenced directly; any exception thrown here propagates out of
        // getData into the try blocks in the listeners.
        params.put("token",App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<List<CouponEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<CouponEntity>> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    if (couponAdapter != null) {
                        if (IS_REFRESH) {
                            // A refresh re-enables load-more in case an earlier empty page had
                            // turned it off.
                            if(refreshLayout.isLoadmoreFinished()){
                                refreshLayout.setLoadmoreFinished(false);
                            }
                            mData.clear();
                        } else {
                            // On load-more, an empty page marks the end of the data; a null result
                            // leaves load-more enabled.
                            if (t.getResult() != null && t.getResult().size() == 0) {
                                if (refreshLayout != null) {
                                    refreshLayout.setLoadmoreFinished(true);
                                }
                            }
                        }
                        if (t.getResult() != null) {
                            mData.addAll(t.getResult());
                        }
                        // Rebinds the whole list, since items may have been both removed and
                        // added.
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // Stops the indicator that matches the kind of request.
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
}

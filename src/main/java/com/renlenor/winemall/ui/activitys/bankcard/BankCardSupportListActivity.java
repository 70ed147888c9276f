/*
 * Lists the banks the server supports so the user can pick one while adding a card.
 * BankCardAddActivity opens it from its bank-name field. initView registers with EventBus, sets up
 * the list and starts an automatic refresh that fetches the banks using the user's token. When a
 * BankChooseEvent is posted, this screen closes itself, and the same event carries the chosen bank
 * back to BankCardAddActivity, which is also subscribed. Only pull-to-refresh loads data; a
 * load-more listener is set, but paging is switched off.
 */
package com.renlenor.winemall.ui.activitys.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BankBean;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.bankcard.adapter.BankCardSupportAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.BankChooseEvent;
import com.renlenor.winemall.utils.ToastUtils;
import com.renlenor.winemall.view.CommonToolBar;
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

public class BankCardSupportListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.mrc_content)
    RecyclerView mrcContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BankCardSupportAdapter bankCardSupportAdapter;
    /**
     * The same list instance is handed to the adapter in initContent, and successful refreshes
     * refill it in place.
     */
    List<BankBean> mData = new ArrayList<>();
    /**
     * Set to true before each refresh fetch; it decides whether onFinish ends a refresh or a
     * load-more, and it gates list replacement in onSucceed.
     */
    private boolean IS_REFRESH = true;

    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, BankCardSupportListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_support_list;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        initToolBar();
        initContent();
        initRefresh();
    }

    private void initToolBar() {
        toolbar.setTitle("选择银行卡");
        toolbar.setRightInVisable();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initContent() {
        mrcContent.setHasFixedSize(true);
        mrcContent.setLayoutManager(new LinearLayoutManager(this));
        mrcContent.setItemAnimator(new DefaultItemAnimator());
        bankCardSupportAdapter = new BankCardSupportAdapter(this, mData);
        mrcContent.setAdapter(bankCardSupportAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                try {
                    IS_REFRESH = true;
                    requestData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With load-more disabled the layout does not trigger the empty load-more listener below,
        // so all banks come from the single refresh request.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
        // Fires onRefresh once on entry to load the banks.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取银行列表
     */
    private void requestData() {
        EntityListRequest<BankBean> mReq =
                new EntityListRequest<BankBean>(
                        Contacts.API_HOST + Contacts.BANK, BankBean.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Dereferences the login user directly; without one this throws inside the try block in
        // onRefresh and is printed there.
        params.put("token", App.getApplication().getLoginUser().getToken());
        mReq.add(params);
        request(mReq, new HttpListener<List<BankBean>>() {
            @Override
            public void onSucceed(int what, Result<List<BankBean>> t) {
                if (t.isSucceed()) {
                    // The list is replaced only on a refresh and while the adapter exists; an
                    // unsuccessful result shows the server's error text instead.
                    if (IS_REFRESH && bankCardSupportAdapter != null) {
                        mData.clear();
                        mData.addAll(t.getResult());
                        bankCardSupportAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(t.getError());
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // The null check skips finishing when the refresh layout is not bound.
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
     * Closes once a bank is picked; the chosen bank itself is read by BankCardAddActivity's
     * subscriber to the same event.
     */
    @Subscribe
    public void onEventMainThread(BankChooseEvent event) {
        //选择银行后关闭页面
        closePage();
    }
}

/*
 * Lists the user's shipping addresses and reloads them on opening, on pull-to-refresh and whenever
 * an AddressEditEvent arrives. open passes a flag that initVariables reads and initContent hands
 * to the adapter through setClickMode. getAddressList posts the login token to the address
 * endpoint; on success it replaces the contents of mData with the result and notifies the adapter,
 * and onFinish ends the refresh indicator. The right toolbar button opens AddressEditActivity in
 * CREATE mode, which posts the event that causes a reload here after a save.
 */
package com.renlenor.winemall.ui.activitys.addressmanage;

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
import butterknife.OnClick;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.AddressEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.addressmanage.adapter.AddressListAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.AddressEditEvent;
import com.renlenor.winemall.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressListActivity extends BaseActivity {
    /**
     * isChooseAddress is stored under PARAM and later passed to the adapter's setClickMode.
     */
    public static void open(Context context,boolean isChooseAddress) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(PARAM,isChooseAddress);
        context.startActivity(intent);
    }

    /**
     * The extra key is the class's simple name.
     */
    private static final String PARAM = AddressListActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AddressListAdapter addressListAdapter;
    /**
     * The same list object is given to the adapter, and getAddressList refills it in place.
     */
    List<AddressEntity> mData = new ArrayList<>();
    private boolean booleanExtra;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Defaults to false when the activity is started without the extra.
        booleanExtra = getIntent().getBooleanExtra(PARAM, false);
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread reload after an address is created or edited; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        setStatusBar();
        initToolBar();
        // initContent must run before initRefresh, because autoRefresh can start a request whose
        // success notifies addressListAdapter.
        initContent();
        initRefresh();
    }

    private void initToolBar() {
        tvRight.setText("新增");
        tvTitle.setText("管理收货地址");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // An exception while starting the request is printed instead of escaping the
                // refresh callback, and the refresh ends.
                try {
                    getAddressList();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshlayout.finishRefresh();
                }
            }
        });
        // The whole list comes in one request, so load-more is turned off.
        refreshLayout.setEnableLoadmore(false);
        // Starts the first load through the refresh listener.
        refreshLayout.autoRefresh();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        addressListAdapter = new AddressListAdapter(this, mData);
        addressListAdapter.setClickMode(booleanExtra);
        rc_content.setAdapter(addressListAdapter);

    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.tv_right:
                // A null address means the edit screen starts with empty fields.
                AddressEditActivity.open(this, null, AddressOperateType.CREATE);
                break;
            default:
                break;
        }
    }

    public void getAddressList() {
        EntityListRequest<AddressEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.USER_ADDRESS, AddressEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getApplication().getLoginUser().getToken());
        request.add(params);
        request(request, new HttpListener<List<AddressEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<AddressEntity>> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // The view may be gone by the time the response arrives; the result is then
                    // dropped.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (refreshLayout.isLoadmoreFinished()) {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                    // Replaces the list rather than appending, so 3 stored addresses give exactly
                    // 3 rows after every refresh.
                    mData.clear();
                    mData.addAll(t.getResult());
                    addressListAdapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AddressEditEvent event) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}

/*
 * The results screen for a product search. It receives a keyword in the intent, puts it in the
 * search field, and lists matching WineEntity items in a RecyclerView. A pull-to-refresh starts
 * automatically when the screen opens. Both the refresh and the keyboard search action read the
 * current field text, post it to the search API, and add it to the shared search history if it is
 * new. Results replace the list contents in place, and then the adapter is notified.
 */
package com.renlenor.winemall.ui.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.WineEntity;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.adapter.ContractsDetailAdapter;
import com.renlenor.winemall.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.utils.XPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    /**
     * The extra's key is the class's simple name; open and initVariables both use this constant,
     * so the keyword survives the handoff.
     */
    private static final String PARAM = SearchResultActivity.class.getSimpleName();
    @BindView(R.id.edittxt_phone)
    ClearEditText edittxtPhone;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;
    /**
     * Starts as the intent extra and is then overwritten by getSearchData with whatever the field
     * currently holds.
     */
    private String keyword;
    private ContractsDetailAdapter cloudBoatStoreAdapter;
    /**
     * This is the same preference key SearchActivity reads, so searches made here show up in its
     * history tags.
     */
    private static final String KEY = "Search_history";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This list instance is shared with the adapter; updates must change its contents, not replace
     * it, or the adapter would keep showing the old list.
     */
    List<WineEntity> mData = new ArrayList<>();

    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void open(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(PARAM, keyword);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // Without the extra this is null; the field then shows no text, and the automatic refresh
        // finds an empty keyword and sends nothing.
        keyword = getIntent().getStringExtra(PARAM);
    }

    @Override
    public void initView() {
        setStatusBar();
        initEditListener();
        edittxtPhone.setText(keyword);
        // The adapter is created before initRefresh starts the automatic refresh, so results from
        // the first load have somewhere to go.
        initContent();
        initRefresh();

    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSearchData();
                // The refresh is finished right after the request is started, so the spinner also
                // stops when an empty keyword skips the request; onFinish finishes it again.
                refreshlayout.finishRefresh();
            }
        });
        // Load-more is turned off because the search request sends only a keyword and has no
        // paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.autoRefresh();

    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                closePage();
                break;
            default:
                break;
        }

    }

    private void initEditListener() {
        edittxtPhone.setText(keyword);
        edittxtPhone.setHorizontallyScrolling(true);
        edittxtPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchData();
                }
                return false;
            }
        });
    }

    private void initContent() {

        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        cloudBoatStoreAdapter = new ContractsDetailAdapter(this, mData);
        rc_content.setAdapter(cloudBoatStoreAdapter);
    }

    public void getSearchData() {
        keyword = edittxtPhone.getText().toString();
        // With an empty field, no request is sent and the history is not written.
        if (!TextUtils.isEmpty(keyword)) {

            getData(keyword);
            setData(keyword);
        }
    }

    public void getData(String search) {
        EntityListRequest<WineEntity> entityListRequest = new EntityListRequest<WineEntity>(Contacts.API_HOST + Contacts.API_SEARCH, WineEntity.class, RequestMethod.POST);
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", search);

        entityListRequest.add(map);
        request(entityListRequest, new HttpListener<List<WineEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<WineEntity>> result) {
                // Only a successful result replaces mData; a failure leaves the earlier results on
                // screen.
                if (result.isSucceed()) {
                // Any exception while copying the results, for example addAll on a null result
                // list, is caught and only logged.
                try {
                    if (cloudBoatStoreAdapter != null && mData != null) {
                        mData.clear();
                        mData.addAll(result.getResult());
                        cloudBoatStoreAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                }

            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {
                // Ends the refresh animation when the request completes, whatever the outcome.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });


    }

    public void setData(String saveString) {
        // The history is read fresh from preferences each time, so entries written by
        // SearchActivity are kept when this one is added.
        String jsonString = (String) XPreferencesUtils.get(KEY, "");
        List<String> strings = JSON.parseArray(jsonString, String.class);
        // no history stored yet
        if (strings == null) {
            strings = new ArrayList<>();
        }
        // A linear duplicate check: with history ["red","white"], saving "red" returns without
        // writing, while "rose" stores ["red","white","rose"].
        for (String s : strings) {

            if (saveString.equals(s)) {

                return;
            }
        }
        strings.add(saveString);
        // The whole array is rewritten under the shared key, replacing the previous value.
        String jsonString1 = JSON.toJSONString(strings);
        XPreferencesUtils.put(KEY, jsonString1);

    }


}

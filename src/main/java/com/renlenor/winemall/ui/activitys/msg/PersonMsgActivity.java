/*
 * Shows the logged-in user's messages in a list with pull-to-refresh and load-more paging. open
 * starts the screen only when a user is logged in; otherwise it hands the intent to the
 * application with putIntent and starts the login screen instead. Both refresh and load-more call
 * getData, which posts the user token and a page number. The listeners set NEWS_PAGE and
 * IS_REFRESH before that call, and the response callbacks read them to decide whether to replace
 * or extend the list and which indicator to close.
 */
package com.renlenor.winemall.ui.activitys.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.MsgEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.activitys.msg.adapter.PersonMsgAdapter;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.LogUtils;
import com.renlenor.winemall.view.CommonToolBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.xframe.XFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonMsgActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R.id.rc_content)
    RecyclerView rc_content;

    private PersonMsgAdapter personMsgAdapter;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * One-based page number sent to the server; refresh resets it to 1 and each load-more raises
     * it by one.
     */
    private int NEWS_PAGE = 1;

    /**
     * True while the pending request is a refresh and false for a load-more; the response
     * callbacks read it again.
     */
    private boolean IS_REFRESH = true;

    /**
     * Backing list given to the adapter in initContent; a refresh clears it and each successful
     * response appends to it.
     */
    List<MsgEntity> mData = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, PersonMsgActivity.class);
        User user = App.getApplication().getLoginUser();
        if (user != null) {
            context.startActivity(intent);
        } else {
            App.getApplication().putIntent(intent);
            Intent loginIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginIntent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_msg;
    }

    @Override
    public void initView() {
        initToolbar();
        initContent();
        initRefresh();
    }

    private void initToolbar() {
        toolbar.setTitle(XFrame.getString(R.string.person_msg));
        toolbar.setRightInVisable();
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
                NEWS_PAGE = NEWS_PAGE + 1;
                IS_REFRESH = false;
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Fires the refresh listener, so the first page loads here rather than in initData.
        refreshLayout.autoRefresh();
    }

    private void initContent() {
        rc_content.setHasFixedSize(true);
        rc_content.setLayoutManager(new LinearLayoutManager(this));
        rc_content.setItemAnimator(new DefaultItemAnimator());
        personMsgAdapter = new PersonMsgAdapter(this, mData);
        rc_content.setAdapter(personMsgAdapter);
    }

    public void getData() throws Exception {
        EntityListRequest<MsgEntity> request = new EntityListRequest<>(Contacts.API_HOST + Contacts.USER_MESSAGE, MsgEntity.class, RequestMethod.POST);
        HashMap<String, Object> params = new HashMap<>();
        // Needs a logged-in user; a null user throws here, and the listener's catch only prints
        // the stack trace.
        params.put("token", App.getApplication().getLoginUser().getToken());
        params.put("page", NEWS_PAGE);
        request.add(params);
        request(request, new HttpListener<List<MsgEntity>>() {
            @Override
            public void onSucceed(int what, Result<List<MsgEntity>> t) {
                LogUtils.e(t.getResponse());
                if (t.isSucceed()) {
                    // The layout may be gone by the time the response arrives, in which case
                    // nothing is updated.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (IS_REFRESH) {
                        // A refresh turns load-more back on in case an earlier empty page switched
                        // it off, then drops the old rows.
                        if (refreshLayout.isLoadmoreFinished()) {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                        mData.clear();
                    } else {
                        // An empty load-more page marks the end. For example, pages 1 and 2 return
                        // rows and page 3 returns none, so load-more stops until the next refresh;
                        // a null result changes nothing.
                        if (t.getResult() != null && t.getResult().size() == 0) {
                            if (refreshLayout == null) {
                                return;
                            }
                            refreshLayout.setLoadmoreFinished(true);
                        }
                    }
                    if (t.getResult() != null) {
                        mData.addAll(t.getResult());
                    }
                    personMsgAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailed(int what) {
                // A page that did not load is asked for again by the next load-more.
                if (!IS_REFRESH) {
                    // For example, a failed request for page 3 sets NEWS_PAGE back to 2.
                    NEWS_PAGE--;
                }
            }

            @Override
            public void onFinish(int what) {
                // Closes whichever indicator matches the request kind held in IS_REFRESH.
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

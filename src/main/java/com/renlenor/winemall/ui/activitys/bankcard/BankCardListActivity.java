/*
 * Shows the logged-in user's bound bank cards in a pull-to-refresh list and lets the user add one.
 * Opening requires a login: without a user, the target intent is handed to the application object
 * and the login screen opens instead. initView wires the header, list and refresh layout, and
 * autoRefresh starts the first fetch through the refresh listener. Every fetch replaces the whole
 * list. When BankCardAddActivity posts BankAddEvent after a successful bind, this screen refreshes
 * again so the new card appears.
 */
package com.renlenor.winemall.ui.activitys.bankcard;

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

import com.renlenor.winemall.R;
import com.renlenor.winemall.common.Contacts;
import com.renlenor.winemall.entity.BankCardEntity;
import com.renlenor.winemall.entity.User;
import com.renlenor.winemall.net.EntityListRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.Result;
import com.renlenor.winemall.ui.App;
import com.renlenor.winemall.ui.activitys.bankcard.adapter.BankCardListAdapter;
import com.renlenor.winemall.ui.activitys.login_reg.LoginActivity;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.ui.event.BankAddEvent;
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

/**
 * 银行卡列表
 */

public class BankCardListActivity extends BaseActivity {

    private static final String PARAM = BankCardListActivity.class.getSimpleName();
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
	private BankCardListAdapter bankCardListAdapter;
	/**
	 * Backing list given to the adapter in initContent; each fetch refills this same instance
	 * instead of assigning a new list.
	 */
	List<BankCardEntity> mData = new ArrayList<>();
	/**
	 * Tells onFinish whether to end a pull-to-refresh or a load-more; in this class it is only
	 * ever set to true.
	 */
	private boolean IS_REFRESH = true;

	public static void open(Context mContext) {
		Intent intent=new Intent(mContext,BankCardListActivity.class);
		User user = App.getApplication().getLoginUser();
		if(user!=null){
			mContext.startActivity(intent);
		}else{
			// The intent is stored on the application before the login screen opens, in place of
			// launching this screen.
			App.getApplication().putIntent(intent);
			Intent intent_login=new Intent(mContext,LoginActivity.class);
			mContext.startActivity(intent_login);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_bank_card_list;
	}


	@Override
	public void initView() {
		EventBus.getDefault().register(this);
		setStatusBar();
		initToolBar();
		initContent();
		initRefresh();
	}

	/**
	 * 标题栏
	 */
	private void initToolBar() {
		tvTitle.setText("我的银行卡");
		tvRight.setText("添加");
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The add screen opens only when checkUserCertification returns true.
					if (checkUserCertification()) {
						BankCardAddActivity.open(BankCardListActivity.this);
					}
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage();
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	private void initRefresh() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				IS_REFRESH = true;
				// Exceptions from building or sending the request are caught and printed, so the
				// refresh callback itself does not throw.
				try {
					getBankCardData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Only pull-to-refresh is used; the request carries nothing but the token, so the card
		// list comes back whole with no paging.
		refreshLayout.setEnableLoadmore(false);
		// Triggers the refresh listener once on open, and that performs the first load.
		refreshLayout.autoRefresh();
	}

	private void initContent() {
		rc_content.setHasFixedSize(true);
		rc_content.setLayoutManager(new LinearLayoutManager(this));
		rc_content.setItemAnimator(new DefaultItemAnimator());
		bankCardListAdapter = new BankCardListAdapter(this, mData);
		rc_content.setAdapter(bankCardListAdapter);
	}

	/**
	 * 获取银行卡
	 *
	 * @throws Exception
	 */
	public void getBankCardData() throws Exception {

		EntityListRequest<BankCardEntity> mReq =
				new EntityListRequest<BankCardEntity>(
								Contacts.API_HOST + Contacts.BANK_LIST, BankCardEntity.class, RequestMethod.POST);
		HashMap<String, Object> params = new HashMap<>();
		// Reads the token straight from the current login user; open() only starts this screen
		// directly when that user exists.
		params.put("token", App.getApplication().getLoginUser().getToken());
		mReq.add(params);

		request(mReq, new HttpListener<List<BankCardEntity>>() {
			@Override
			public void onSucceed(int what, Result<List<BankCardEntity>> t) {
				LogUtils.e(t.getResponse());
				if (t.isSucceed()) {
					// clear followed by addAll keeps the list instance the adapter was built with;
					// an unsuccessful result leaves the previously shown cards in place.
					mData.clear();
					mData.addAll(t.getResult());
					bankCardListAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailed(int what) {

			}
			@Override
			public void onFinish(int what) {
				// Ending the indicator here, rather than in onSucceed, keeps it from depending on
				// a successful result.
				if (IS_REFRESH) {
					refreshLayout.finishRefresh();
				} else {
					refreshLayout.finishLoadmore();
				}
			}
		});
	}

	@Subscribe
	public void onEventMainThread(BankAddEvent event) {
		// Guards against an unbound layout; autoRefresh reloads through the same listener so a
		// newly added card shows.
		if (refreshLayout!=null){
			refreshLayout.autoRefresh();
		}
	}
}

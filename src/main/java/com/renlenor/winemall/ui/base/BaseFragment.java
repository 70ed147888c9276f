package com.renlenor.winemall.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlenor.winemall.net.AbstractRequest;
import com.renlenor.winemall.net.HttpListener;
import com.renlenor.winemall.net.HttpUtil;

public abstract class BaseFragment extends Fragment {
    protected Object NET_TAG = new Object();
    /**
     * The host Activity, set in onAttach.
     */
    protected Context mContext;
    private View mRootView;
    private Unbinder bind;
    private boolean initialized;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The root is inflated and bound once per fragment: when a pager detaches the fragment and
     * attaches it again, the same view comes back with its adapters and listeners, and initView
     * does not run a second time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            bind = ButterKnife.bind(this, mRootView);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initView();
            initData(savedInstanceState);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Every request is tagged with this fragment's NET_TAG, so onDestroy can cancel them together.
     */
    public <T> void request(AbstractRequest<T> request, HttpListener<T> httpListener) {
        HttpUtil.getInstance().request(NET_TAG, request, httpListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.getInstance().cancel(NET_TAG);
        // The bound views live as long as the kept root view, so they are released here.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
        mRootView = null;
        initialized = false;
    }
}

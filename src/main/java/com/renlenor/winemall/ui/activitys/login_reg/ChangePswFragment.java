/*
 * Fragment that only inflates fragment_change_psw; its view and data setup hooks do nothing.
 */
package com.renlenor.winemall.ui.activitys.login_reg;

import android.os.Bundle;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseFragment;

public class ChangePswFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_psw;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}

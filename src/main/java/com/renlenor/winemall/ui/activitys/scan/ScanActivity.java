/*
 * The QR scan screen only supplies the activity_scan layout to the base activity; view and data
 * setup are both empty.
 */
package com.renlenor.winemall.ui.activitys.scan;

import android.os.Bundle;

import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.base.BaseActivity;

/**
 * 扫描二维码的界面
 */
public class ScanActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}

// Stand-in for XFrame (com.youth.xframe, library not served here): the base activity. onCreate sets
// the content view from getLayoutId() and registers the activity in XActivityStack; initView and
// initData are left to the subclass (BaseActivity calls them after binding its views).
package com.youth.xframe.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.youth.xframe.common.XActivityStack;

public abstract class XActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityStack.getInstance().addActivity(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XActivityStack.getInstance().removeActivity(this);
    }
}

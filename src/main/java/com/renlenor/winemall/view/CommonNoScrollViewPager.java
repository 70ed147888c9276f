/*
 * Both touch hooks return false. The pager neither intercepts swipes from its children nor drags
 * on its own, so only setCurrentItem moves between pages while the page's views still get their
 * touches.
 */
package com.renlenor.winemall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not swipe: pages change only through setCurrentItem.
 */
public class CommonNoScrollViewPager extends ViewPager {

    public CommonNoScrollViewPager(Context context) {
        super(context);
    }

    public CommonNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

/*
 * Lets a RecyclerView nested in a scrolling page measure its height against a very large AT_MOST
 * bound in place of its parent's. A wrapping height then grows to fit every row instead of
 * scrolling inside itself.
 */
package com.renlenor.winemall.view.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView placed inside a scrolling page: it measures tall enough to show all its rows.
 */
public class MaxRecycleView extends RecyclerView {

    public MaxRecycleView(Context context) {
        super(context);
    }

    public MaxRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the size inside the 30 bits a MeasureSpec keeps for size,
        // because the top two bits hold the mode. The width spec is passed on unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}

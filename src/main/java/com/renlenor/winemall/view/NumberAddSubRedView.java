/*
 * Overrides only applyColors. The superclass constructor calls it after building the three cells,
 * so this override runs during super(...) and colours them: red buttons with white signs and a
 * dark count.
 */
package com.renlenor.winemall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The same stepper as NumberAddSubView, with red buttons.
 */
public class NumberAddSubRedView extends NumberAddSubView {

    public NumberAddSubRedView(Context context) {
        this(context, null);
    }

    public NumberAddSubRedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddSubRedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyColors() {
        btnSub.setBackgroundColor(Color.parseColor("#E53935"));
        btnAdd.setBackgroundColor(Color.parseColor("#E53935"));
        btnSub.setTextColor(Color.WHITE);
        btnAdd.setTextColor(Color.WHITE);
        tvValue.setTextColor(Color.parseColor("#333333"));
    }
}

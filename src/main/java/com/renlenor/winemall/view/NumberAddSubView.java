/*
 * A horizontal LinearLayout built in code from three TextViews: minus, count and plus. value holds
 * the count, and setValue clamps it at 0 and refreshes the text. onClick steps value and then
 * reports the new count to the optional OnButtonClickListener. Colours come from applyColors,
 * which the constructor calls last so subclasses can override it.
 */
package com.renlenor.winemall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A stepper: "-", the count, "+". The count never goes below 0; each tap reports the new count.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {
    protected TextView btnSub;
    protected TextView tvValue;
    protected TextView btnAdd;
    /**
     * Starts at 0 to match the initial "0" text. getValue reads this field, not the text.
     */
    private int value;
    private OnButtonClickListener onButtonClickListener;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnSub = newCell("-");
        tvValue = newCell("0");
        btnAdd = newCell("+");
        btnSub.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        addView(btnSub);
        addView(tvValue);
        addView(btnAdd);
        // Called once the three cells exist. An override sees btnSub, tvValue and btnAdd set, but
        // not fields the subclass itself declares.
        applyColors();
    }

    private TextView newCell(String text) {
        TextView tv = new TextView(getContext());
        // 8dp converted to pixels, for example 24px at density 3. The vertical padding is half of
        // that.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        return tv;
    }

    /**
     * Grey buttons with dark text.
     */
    protected void applyColors() {
        btnSub.setBackgroundColor(Color.parseColor("#EEEEEE"));
        btnAdd.setBackgroundColor(Color.parseColor("#EEEEEE"));
        btnSub.setTextColor(Color.parseColor("#333333"));
        btnAdd.setTextColor(Color.parseColor("#333333"));
        tvValue.setTextColor(Color.parseColor("#333333"));
    }

    public void setValue(int value) {
        // Negative input becomes 0, so setValue(-3) stores and shows 0.
        this.value = Math.max(0, value);
        tvValue.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so they are told apart by identity.
        if (v == btnAdd) {
            setValue(value + 1);
            if (onButtonClickListener != null) {
                // The listener gets the count after the change: tapping + at 2 reports 3.
                onButtonClickListener.onButtonAddClick(v, value);
            }
        } else if (v == btnSub && value > 0) {
            setValue(value - 1);
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonSubClick(v, value);
            }
        }
    }

    public interface OnButtonClickListener {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }
}

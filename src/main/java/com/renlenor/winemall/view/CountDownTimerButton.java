/*
 * Button that disables itself and counts down in seconds after startTimer, then re-enables showing
 * afterText. Duration and text come from the timerbutton attributes, from init, or from defaults
 * of 10 seconds and 重发. One CountDownTimer is built on the first start and reused, so init must be
 * called before the first startTimer to change its duration. Detaching the view cancels the timer
 * and restores the button.
 */
package com.renlenor.winemall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.renlenor.winemall.R;

public class CountDownTimerButton extends AppCompatButton {


    private CountDownTimer countDownTimer;
    private String afterText = "重发";
    private int ms = 10 * 1000;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.timerbutton);
        String text = a.getString(R.styleable.timerbutton_afterText);
        if (text != null) {
            afterText = text;
        }
        // ms is in milliseconds; the one-argument constructor skips attributes and keeps the field
        // defaults.
        ms = a.getInt(R.styleable.timerbutton_ms, 10 * 1000);
        a.recycle();
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(String afterText, int ms) {
        this.afterText = afterText;
        this.ms = ms;
    }

    public void startTimer() {
        setEnabled(false);
        if (countDownTimer == null) {
            // With ms 10000 the first tick has slightly under 11000 ms left, and integer division
            // shows "10 s", so the extra second makes the display start at the full count.
            countDownTimer = new CountDownTimer(ms + 1 * 1000, 1 * 1000) {
                @Override
                public void onTick(long l) {
                    setText(l / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    setButtonEnable();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * A running countdown stops with its view, which can then be tapped again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            setButtonEnable();
        }
    }

    /**
     * Public, so callers can stop a countdown early; it also serves as the finish and detach path.
     */
    public void setButtonEnable() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setEnabled(true);
        setText(afterText);
    }
}

/*
 * An image view that plays the ios_loading_center animation only while it is attached to a window.
 * Each constructor loads its own Animation instance with fill-after set. onAttachedToWindow starts
 * it, and onDetachedFromWindow cancels it if it is still running.
 */
package com.hss01248.dialog.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hss01248.dialog.R;

public class MyIosloadingImageView extends AppCompatImageView {
    Animation anim;
    public MyIosloadingImageView(Context context) {
        super(context);
        anim = AnimationUtils.loadAnimation(context, R.anim.ios_loading_center);
        // Fill-after holds the view at the animation's last frame once it ends, so it does not
        // snap back to its untransformed state.
        anim.setFillAfter(true);
    }

    public MyIosloadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        anim = AnimationUtils.loadAnimation(context, R.anim.ios_loading_center);
        anim.setFillAfter(true);
    }

    public MyIosloadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        anim = AnimationUtils.loadAnimation(context, R.anim.ios_loading_center);
        anim.setFillAfter(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel only while the animation is running; one that never started or has already ended
        // is left alone.
        if (anim.hasStarted() && !anim.hasEnded()) {
            anim.cancel();
        }
    }
}

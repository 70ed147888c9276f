/*
 * Custom title bar built from the common_toolbar_1 layout, with a back view, a title and
 * right-hand text. Each constructor inflates the layout into this LinearLayout and wires both
 * click handlers. Clicks are routed to listeners that may be set at any time later, and the back
 * view finishes the hosting Activity when no left listener is set. The setters skip their work if
 * a view was not found, and change the title, right text and visibility.
 */
package com.renlenor.winemall.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenor.winemall.R;

public class CommonToolBar extends LinearLayout {

    private View ivBack;
    private TextView tvTitle;
    private TextView tvRight;

    public CommonToolBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, the layout's views are attached as children and view is this toolbar
        // itself.
        View view = View.inflate(context, R.layout.common_toolbar_1, this);
         ivBack = view.findViewById(R.id.iv_back);
         tvTitle = view.findViewById(R.id.tv_title);
         tvRight = view.findViewById(R.id.tv_right);
         // The listener field is read at click time, so setRightClickListener takes effect whether
         // called before or after this wiring.
         tvRight.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (mRightClickListener != null) {
                     mRightClickListener.onRightClick();
                 }
             }
         });
         ivBack.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The fallback casts the context to Activity, so the toolbar must live in an
                 // Activity context when no left listener is set.
                 if (mLeftClickListener != null) {
                     mLeftClickListener.onLeftClick();
                 } else {
                     ((Activity) getContext()).finish();
                 }
             }
         });
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightInVisable() {
        if (tvRight != null) {
            tvRight.setVisibility(View.GONE);
        }
    }

    public void setRightText(String str) {
        if (tvRight != null) {
            tvRight.setText(str);
        }
    }

    private LeftClickListener mLeftClickListener;
    private RightClickListener mRightClickListener;

    public void setLeftClickListener(LeftClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setRightClickListener(RightClickListener listener) {
        mRightClickListener = listener;
    }

    /**
     * isUsable is unboxed, so passing null throws NullPointerException; GONE also frees the view's
     * layout space.
     */
    public void setIvBackUsable(Boolean isUsable) {
        if (ivBack != null) {
            ivBack.setVisibility(isUsable ? VISIBLE : GONE);
        }
    }

    public interface LeftClickListener {
        void onLeftClick();
    }
    public interface RightClickListener {
        void onRightClick();
    }
}

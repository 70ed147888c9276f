/*
 * getItemOffsets reserves HEIGHT pixels below every item. onDraw paints a light grey rectangle of
 * that height into each gap, spanning the list's width inside its padding. The offset and the
 * drawing use the same constant, so the painted line exactly fills the reserved gap.
 */
package com.renlenor.winemall.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px grey line under each row of a vertical list.
 */
public class DividerItemDecortion extends RecyclerView.ItemDecoration {
    private static final int HEIGHT = 1;
    private Paint paint;

    public DividerItemDecortion() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts after the child's bottom margin, inside the gap. A child with bottom
            // 200 and margin 0 gets a line from 200 to 201. Only children currently attached are
            // drawn, the last one included.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + HEIGHT, paint);
        }
    }
}

/*
 * getItemOffsets adds space pixels to the right of and below every cell. onDraw paints both gaps
 * in the given colour: a vertical strip on the right and a horizontal strip along the bottom.
 * Offsets and drawing use the same space, so the strips fill exactly the reserved gaps. The last
 * column and last row get the gap too.
 */
package com.renlenor.winemall.view.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of spacePx, painted in the given colour, to the right of and below each cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint;

    public GridDividerItemDecoration(int spacePx, int color) {
        this.space = spacePx;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The right strip runs from the child's top margin edge down to bottom plus space, so
            // it also fills the corner. With space 2, right 100, top 0 and bottom 150, it covers x
            // 100 to 102 and y 0 to 152.
            c.drawRect(right, child.getTop() - params.topMargin, right + space, bottom + space, paint);
            // The bottom strip spans from the left margin edge to right, stopping where the right
            // strip begins.
            c.drawRect(child.getLeft() - params.leftMargin, bottom, right, bottom + space, paint);
        }
    }
}

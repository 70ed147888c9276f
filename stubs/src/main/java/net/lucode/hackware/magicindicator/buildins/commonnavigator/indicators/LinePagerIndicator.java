// Stand-in for MagicIndicator (net.lucode.hackware, library not served here): draws a line under the
// selected title, following the pager while it scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private List<Rect> mPositions;
    private List<Integer> mColors;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mPositions = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions == null || mPositions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(mPosition, mPositions.size() - 1));
        int next = Math.min(current + 1, mPositions.size() - 1);
        Rect a = mPositions.get(current);
        Rect b = mPositions.get(next);
        float left = a.left + (b.left - a.left) * mOffset;
        float right = a.right + (b.right - a.right) * mOffset;
        int color = Color.BLACK;
        if (mColors != null && !mColors.isEmpty()) {
            // The colour jumps to the next title's colour when the page changes, while the library
            // blends the two colours during a scroll; the line always spans the whole title, with
            // a fixed 3dp height and no mode or height setters.
            color = mColors.get(current % mColors.size());
        }
        mPaint.setColor(color);
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}

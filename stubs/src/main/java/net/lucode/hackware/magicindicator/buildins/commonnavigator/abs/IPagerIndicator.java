// Stand-in for MagicIndicator (net.lucode.hackware, library not served here): the mark drawn under the
// titles. It is told where the titles are (in the navigator's coordinates) and where the pager is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> titleBounds);
}

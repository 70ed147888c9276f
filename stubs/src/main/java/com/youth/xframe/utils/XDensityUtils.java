// Stand-in for XFrame (com.youth.xframe, library not served here): screen size and dp conversion.
package com.youth.xframe.utils;

import android.util.DisplayMetrics;

import com.youth.xframe.XFrame;

public class XDensityUtils {

    private XDensityUtils() {
    }

    public static int dp2px(float dp) {
        float density = XFrame.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = XFrame.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}

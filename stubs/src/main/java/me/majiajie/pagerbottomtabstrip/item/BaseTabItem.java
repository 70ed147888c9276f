// Stand-in for PagerBottomTabStrip (me.majiajie, library not served here): one tab of the bar, a view
// with a checked state.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    public abstract boolean isChecked();
}

// Stand-in for PagerBottomTabStrip (me.majiajie, library not served here): keeps which tab is selected.
// A tap selects a tab (or reports a repeat), the listeners hear of it, and a bound ViewPager follows
// the selection and drives it when its page changes.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<BaseTabItem> mItems;
    private final List<OnTabItemSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelected = -1;

    NavigationController(List<BaseTabItem> items) {
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    select(index, true);
                }
            });
        }
        if (!items.isEmpty()) {
            mSelected = 0;
            items.get(0).setChecked(true);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, false);
            }
        });
        if (mSelected >= 0 && viewPager.getCurrentItem() != mSelected) {
            viewPager.setCurrentItem(mSelected, false);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setSelect(int index) {
        select(index, false);
    }

    public int getSelected() {
        return mSelected;
    }

    private void select(int index, boolean tapped) {
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        if (index == mSelected) {
            if (tapped) {
                for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
                    listener.onRepeat(index);
                }
            }
            return;
        }
        int old = mSelected;
        mSelected = index;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setChecked(i == index);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
        // The selection can change again inside a listener (setSelect), so each listener is told
        // only while its change is still the current one.
        for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
            if (mSelected != index) {
                break;
            }
            listener.onSelected(index, old);
        }
    }
}

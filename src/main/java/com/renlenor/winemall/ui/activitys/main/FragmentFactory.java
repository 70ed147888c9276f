/*
 * Builds the fragment for each bottom-tab position and caches it, so asking for a position again
 * returns the same instance. The cache is a static SparseArray that every caller shares for the
 * life of the process.
 */
package com.renlenor.winemall.ui.activitys.main;

import android.util.SparseArray;

import com.renlenor.winemall.ui.base.BaseFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatbuy.CloudBoatBuyFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatinformation.CloudBoatInformationFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatmine.CloudBoatMineFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatorder.CloudBoatOrderFragment;
import com.renlenor.winemall.ui.fragmens.cloudboatstore.CloudBoatStoreFragment;

public class FragmentFactory {

    /**
     * Keyed by tab position; entries are never removed, so each of positions 0 to 4 gets one
     * fragment per process.
     */
    private static SparseArray<BaseFragment> holder = new SparseArray<>();

    public static BaseFragment createFragment(int position) {
        BaseFragment baseFragment = holder.get(position);
        if (baseFragment == null) {
            // Positions 0 to 4 map to store, buy, information, order and mine, in that order; any
            // other position leaves baseFragment null and returns null.
            switch (position) {
                case 0:
                    baseFragment = new CloudBoatStoreFragment();
                    break;
                case 1:
                    baseFragment = new CloudBoatBuyFragment();
                    break;
                case 2:
                    baseFragment = new CloudBoatInformationFragment();
                    break;
                case 3:
                    baseFragment = new CloudBoatOrderFragment();
                    break;
                case 4:
                    baseFragment = new CloudBoatMineFragment();
                    break;
            }
            holder.put(position, baseFragment);
        }
        return baseFragment;
    }
}

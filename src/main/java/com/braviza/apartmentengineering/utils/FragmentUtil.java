/*
 * Finds the fragment that the activity's support fragment manager is showing, returning the first
 * visible one in the manager's list order; null entries are skipped and child fragments are not
 * searched.
 */
package com.braviza.apartmentengineering.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Fragment 工具
 */
public class FragmentUtil {

    /**
     * Activity 中当前显示的 Fragment，没有时返回 null
     */
    public static Fragment getVisibleFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}

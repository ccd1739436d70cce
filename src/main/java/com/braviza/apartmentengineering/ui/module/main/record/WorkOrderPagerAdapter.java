/*
 * Supplies the work-order record pages to a ViewPager from a single list, so getItem and getCount
 * stay in step with whatever addFragment has appended.
 */
package com.braviza.apartmentengineering.ui.module.main.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braviza.apartmentengineering.ui.module.main.record.pager.WorkOrderPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单记录的三个页面
 */
public class WorkOrderPagerAdapter extends FragmentPagerAdapter {

    private List<WorkOrderPagerFragment> fragments = new ArrayList<>();

    WorkOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    void addFragment(List<WorkOrderPagerFragment> list) {
        // Pages are appended to those already held, not swapped in, and the pager is told to
        // refresh at once; getItem expects a position below getCount.
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /*notifyDataSetChanged 时重建页面视图，页面在 initData 中重新读取列表*/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

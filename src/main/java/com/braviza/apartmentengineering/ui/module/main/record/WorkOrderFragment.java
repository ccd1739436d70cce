/*
 * Shows a three-tab work order record screen: headers for undone, completed and abnormal orders
 * sit above a ViewPager whose pages are WorkOrderPagerFragment instances numbered 0 to 2. initUI
 * sets up the host toolbar and attaches the adapter, and initData then fills that adapter, so
 * initData relies on initUI having run first. Tab taps and page swipes both go through setTitle,
 * which highlights the matching header and shows its underline. On resume, and whenever the
 * fragment is shown again, the toolbar is restored and each header's count is queried again for
 * the current store.
 */
package com.braviza.apartmentengineering.ui.module.main.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.record.pager.WorkOrderPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderFragment extends BaseImmersiveFragment  implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_word_order_undone)
    TextView tv_word_order_undone;

    @BindView(R.id.tv_word_order_completed)
    TextView tv_word_order_completed;

    @BindView(R.id.tv_word_order_abnormal)
    TextView tv_word_order_abnormal;

    @BindView(R.id.view_word_order_undone)
    View view_word_order_undone;

    @BindView(R.id.view_word_order_completed)
    View view_word_order_completed;

    @BindView(R.id.view_word_order_abnormal)
    View view_word_order_abnormal;

    @BindView(R.id.vp_work_order)
    ViewPager vp_work_order;
    /**
     * Created in initUI and filled in initData. Page order 0 undone, 1 completed, 2 abnormal
     * matches both setTitle and the click handler.
     */
    private WorkOrderPagerAdapter workOrderPagerAdapter;

    /**
     * Host activity cast in initUI. It is also the Context passed to setTextAppearance in
     * setTitle, so setTitle needs initUI to have run.
     */
    private BaseImmersiveActivity baseImmersiveActivity;

    /**
     * Source of the per-store counts read in setWorkTypeSum; it is assigned in initData.
     */
    private WorkOrderData workOrderData;
    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_work_order, container, false);
    }

    @Override
    protected void initUI() {
        // The cast assumes the host extends BaseImmersiveActivity. The null and isFinishing check
        // skips toolbar setup when the host is gone or closing.
        baseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        if (baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
            setToolbarVisibility(true);
            baseImmersiveActivity.setToolbarTitle(R.string.work_order_record);
            baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        workOrderPagerAdapter = new WorkOrderPagerAdapter(getChildFragmentManager());
        vp_work_order.setAdapter(workOrderPagerAdapter);
    }

    @Override
    protected void initData() {
        workOrderData = WorkOrderData.getInstance();
        List<WorkOrderPagerFragment> workOrderPagerFragments = new ArrayList<>();
        // Builds exactly three pages. Each page receives its index under the key position, the
        // same number used for tab selection.
        for (int i =0 ;i<3;i++){
            WorkOrderPagerFragment workOrderPagerFragment = new WorkOrderPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position",i);
            workOrderPagerFragment.setArguments(bundle);
            workOrderPagerFragments.add(workOrderPagerFragment);
        }
        workOrderPagerAdapter.addFragment(workOrderPagerFragments);
        vp_work_order.addOnPageChangeListener(this);
        // The listener is registered before page 0 is selected. ViewPager does not report a
        // selection when it is already on that page, so setTitle(0) is called directly to
        // highlight the first tab.
        vp_work_order.setCurrentItem(0);
        setTitle(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if (baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
                setToolbarVisibility(true);
                baseImmersiveActivity.setToolbarTitle(R.string.work_order_record);
                baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_back);
                // The toolbar belongs to the host activity, so right-side text set while another
                // fragment was showing would otherwise remain.
                baseImmersiveActivity.setToolbarRightText(null,0,false);
                setWorkTypeSum();
                // Asks the pager to refresh its pages after the counts have been read again.
                workOrderPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
            setToolbarVisibility(true);
            baseImmersiveActivity.setToolbarTitle(R.string.work_order_record);
            baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_back);
            baseImmersiveActivity.setToolbarRightText(null,0,false);
            setWorkTypeSum();
        }
    }
    /**
     * Queries WorkOrderData three times for the current store id, once per order type, and writes
     * each count after its tab label. For example, 4 undone orders gives the undone label followed
     * by " (4)".
     */
    private void setWorkTypeSum(){
        int storeId = UserManager.getInstance().getStoreId();
        int undoneSum= workOrderData.queryWorkOrderStoreAndTypeSize(storeId,WorkOrderEnum.WorkOrderType.UNDONE);
        tv_word_order_undone.setText(getString(R.string.undone)+" ("+undoneSum+")");
        int completedSum = workOrderData.queryWorkOrderStoreAndTypeSize(storeId,WorkOrderEnum.WorkOrderType.COMPLETED);
        tv_word_order_completed.setText(getString(R.string.completed)+" ("+completedSum+")");
        int abnormalSum = workOrderData.queryWorkOrderStoreAndTypeSize(storeId,WorkOrderEnum.WorkOrderType.ABNORMAL);
        tv_word_order_abnormal.setText(getString(R.string.abnormal)+" ("+abnormalSum+")");
    }
    /**
     * Handles taps on the three header rows. setTitle is applied at once, and the page change that
     * follows also fires onPageSelected, which repeats the same highlight.
     */
    @OnClick({R.id.rl_word_order_undone,R.id.rl_word_order_completed,R.id.rl_word_order_abnormal})
    public void onWorkOrderClick(View view){
        switch (view.getId()){
            case R.id.rl_word_order_undone:
                setTitle(0);
                vp_work_order.setCurrentItem(0);
                break;
            case R.id.rl_word_order_completed:
                setTitle(1);
                vp_work_order.setCurrentItem(1);
                break;
            case R.id.rl_word_order_abnormal:
                setTitle(2);
                vp_work_order.setCurrentItem(2);
                break;
        }
    }

    @Override
    @NonNull
    public String getFragmentName() {
        return WorkOrderFragment.class.getSimpleName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all three headers to the unselected style and hides every underline, then restyles
     * only the header for position. A position outside 0 to 2 leaves every tab unselected.
     */
    private void setTitle(int position){
        tv_word_order_undone.setTextAppearance(baseImmersiveActivity,R.style.TextView_no_choose);
        tv_word_order_completed.setTextAppearance(baseImmersiveActivity,R.style.TextView_no_choose);
        tv_word_order_abnormal.setTextAppearance(baseImmersiveActivity,R.style.TextView_no_choose);

        view_word_order_undone.setVisibility(View.GONE);
        view_word_order_completed.setVisibility(View.GONE);
        view_word_order_abnormal.setVisibility(View.GONE);

        switch (position){
            case 0:
                tv_word_order_undone.setTextAppearance(baseImmersiveActivity,R.style.TextView_choose);
                view_word_order_undone.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_word_order_completed.setTextAppearance(baseImmersiveActivity,R.style.TextView_choose);
                view_word_order_completed.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_word_order_abnormal.setTextAppearance(baseImmersiveActivity,R.style.TextView_choose);
                view_word_order_abnormal.setVisibility(View.VISIBLE);
                break;
        }
    }

}

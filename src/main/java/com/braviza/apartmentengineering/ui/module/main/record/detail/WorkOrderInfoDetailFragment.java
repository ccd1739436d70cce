/*
 * Shows one work order's details through the parent WorkOrderInfoFragment and supplies the order
 * from the fragment's arguments through getWorkOrderInfo. For undone orders it puts a rebind
 * action on the host toolbar; tapping that action adds a ScanFragment and sets isClickRight. When
 * this fragment is shown again, that flag and the activity's ready flag decide whether this screen
 * closes after a short delay. A successful API request also closes it, after a toast.
 */
package com.braviza.apartmentengineering.ui.module.main.record.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.work.WorkOrderInfoFragment;
import com.braviza.apartmentengineering.utils.FragmentUtil;

public class WorkOrderInfoDetailFragment extends WorkOrderInfoFragment {
    private MainActivity mainActivity;
    /**
     * Set when the rebind action opens the scan screen and cleared the next time this fragment is
     * shown, so only the first return checks the activity's flag.
     */
    private boolean isClickRight = false;
    private WorkOrderInfo workOrderInfo = null;
    /**
     * Created in initData and used only for the delayed back press; onDestroy clears anything
     * still queued on it.
     */
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d("WorkOrderInfoDetailFragment:" + FragmentUtil.getVisibleFragment(baseImmersiveActivity));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read under the key data. It stays null when there are no arguments, and initUI then
            // adds no toolbar action.
            workOrderInfo = (WorkOrderInfo) bundle.getSerializable("data");
        }
    }

    @Override
    protected WorkOrderInfo getWorkOrderInfo() {
        return workOrderInfo;
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return WorkOrderInfoDetailFragment.class.getSimpleName();
    }

    @Override
    protected void initUI() {
        if (workOrderInfo != null) {
            if (workOrderInfo.getWorkOrderType() == WorkOrderEnum.WorkOrderType.UNDONE) {
                setToolbarVisibility(true);
                baseImmersiveActivity.setToolbarRightText(getString(R.string.rebind), getResources().getColor(R.color.color_FED130), true);
            }
        }
        super.initUI();
    }


    @Override
    protected void initData() {
        super.initData();
        mainActivity = (MainActivity) getActivity();
        handler = new Handler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Returned from the scan screen opened by the toolbar button
            if (isClickRight) {
                isClickRight = false;
                if (mainActivity.isReadyGoWorkOrder()) {
                    // The back press is posted 100 ms later instead of running now. The ready flag
                    // is reset either way, so a later return does not reuse it.
                    handler.postDelayed(this::onBackPressed, 100);
                }
                mainActivity.setReadyGoWorkOrder(false);
            }
            if (workOrderInfo.getWorkOrderType() == WorkOrderEnum.WorkOrderType.UNDONE) {
                setToolbarVisibility(true);
                mainActivity.setToolbarRightText(getString(R.string.rebind), getResources().getColor(R.color.color_FED130), true);
            }
        } else {
            // Clears the rebind action while this fragment is hidden, so it does not stay on the
            // host toolbar for whatever is shown instead.
            mainActivity.setToolbarRightText(null, 0, false);
        }
    }

    @Override
    public void onClickToolbarRight(View view) {
        Logger.d(getFragmentName());
        if (workOrderInfo.getWorkOrderType() == WorkOrderEnum.WorkOrderType.UNDONE) {
            isClickRight = true;
            ScanFragment scanFragment = new ScanFragment();
            // This fragment is passed along with the new ScanFragment, and onHiddenChanged runs
            // again when this fragment is shown on return.
            readyGoAdd(baseImmersiveActivity.getFragmentId(), this, scanFragment);
        }
    }

    @Override
    public void onApiRequestSuccess() {
        super.onApiRequestSuccess();
        // After a successful request the toast confirms the binding, and the screen closes at
        // once.
        toastHelper.showShortToast(R.string.bind_device_success);
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending delayed back press, so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

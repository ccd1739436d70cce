/*
 * Shows a bound device's work order for a last check, reading it from the "data" argument and
 * handing it to the parent class through getWorkOrderInfo so the inherited screen displays it.
 * When the inherited request callbacks report success, a toast is shown and the back stack is
 * popped to ScanFragment. On failure, a hint dialog carries the mapped error text, and closing it
 * pops back to ScanFragment and sets the ready-to-go-to-work-order flag on MainActivity.
 */
package com.braviza.apartmentengineering.ui.module.main.binding.confirm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.dialog.HintDialog;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.work.WorkOrderInfoFragment;
import com.braviza.apartmentengineering.utils.Utils;

public class ConfirmWorkOrderFragment extends WorkOrderInfoFragment {
    /**
     * Stays null when the fragment has no arguments or no "data" entry, and the parent then
     * receives null.
     */
    private WorkOrderInfo workOrderInfo = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The value is read in onAttach, which Android runs before the view is built, so it is set
        // before the inherited UI code asks for it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            workOrderInfo  = (WorkOrderInfo)bundle.getSerializable("data");
        }
    }

    @Override
    protected WorkOrderInfo getWorkOrderInfo() {
        return workOrderInfo;
    }

    @Override
    protected void initUI() {
        // The title is set after super.initUI so it replaces any title the parent sets.
        super.initUI();
        if(baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()){
            baseImmersiveActivity.setToolbarTitle(R.string.info_confirm);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again with show/hide does not rerun initUI, so the title is applied
        // again each time it becomes visible.
        if (!hidden && baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
            baseImmersiveActivity.setToolbarTitle(R.string.info_confirm);
        }
    }


    @NonNull
    @Override
    public String getFragmentName() {
        return ConfirmWorkOrderFragment.class.getSimpleName();
    }

    @Override
    public void onApiRequestSuccess() {
        super.onApiRequestSuccess();
        toastHelper.showShortToast(R.string.bind_device_success);
        // The back stack is popped by simple class name, the same name each fragment gives in
        // getFragmentName.
        backStackToFragment(ScanFragment.class.getSimpleName());
    }

    @Override
    public void onApiRequestFail(int errorCode) {
        super.onApiRequestFail(errorCode);
        String message = Utils.getErrorValue(errorCode);
        HintDialog.showHintDialog(baseImmersiveActivity, null, message, false, new HintDialog.OnClickButtonListener() {
            @Override
            public void clickButton() {
                backStackToFragment(ScanFragment.class.getSimpleName());
                // This assumes the host is a MainActivity; any other host makes the cast throw.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.setReadyGoWorkOrder(true);
                }
            }
        });
    }
}

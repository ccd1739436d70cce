/*
 * Connects the fragment's annotated fields to views found under a root view and routes presses of
 * the order button to onWorkOrderInfoClick; unbind later releases all of these references so the
 * fragment stops holding the view tree.
 */
package com.braviza.apartmentengineering.ui.module.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class WorkOrderInfoFragment_ViewBinding implements Unbinder {
    private WorkOrderInfoFragment target;

    private View btnWorkOrderInfoView;

    @UiThread
    public WorkOrderInfoFragment_ViewBinding(final WorkOrderInfoFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is missing from the root or the view has the wrong
        // type, so the layout must contain every one of these IDs.
        target.ll_warn_tips = Utils.findRequiredViewAsType(source, R.id.ll_warn_tips, "field 'll_warn_tips'", LinearLayout.class);
        target.view_device_info = Utils.findRequiredView(source, R.id.view_device_info, "field 'view_device_info'");

        target.view_first_line = Utils.findRequiredView(source, R.id.view_first_line, "field 'view_first_line'");
        target.ll_door_info = Utils.findRequiredViewAsType(source, R.id.ll_door_info, "field 'll_door_info'", LinearLayout.class);
        target.view_show_door_info = Utils.findRequiredView(source, R.id.view_show_door_info, "field 'view_show_door_info'");
        target.view_second_line = Utils.findRequiredView(source, R.id.view_second_line, "field 'view_second_line'");
        target.view_abnormal_reason = Utils.findRequiredView(source, R.id.view_abnormal_reason, "field 'view_abnormal_reason'");
        // The button is looked up once and used twice: cast into the typed field and kept here so
        // unbind can detach its listener.
        View buttonView = Utils.findRequiredView(source, R.id.btn_work_order_info, "field 'btn_work_order_info' and method 'onWorkOrderInfoClick'");
        target.btn_work_order_info = Utils.castView(buttonView, R.id.btn_work_order_info, "field 'btn_work_order_info'", Button.class);

        btnWorkOrderInfoView = buttonView;
        // The debouncing listener ignores further clicks until the main thread re-enables it after
        // the first one, so a quick double tap sends the binding once.
        btnWorkOrderInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWorkOrderInfoClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkOrderInfoFragment target = this.target;
        // A second unbind throws rather than running twice; clearing target right after the check
        // is what makes that hold.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_warn_tips = null;
        target.view_device_info = null;
        target.view_first_line = null;
        target.ll_door_info = null;
        target.view_show_door_info = null;
        target.view_second_line = null;
        target.view_abnormal_reason = null;
        target.btn_work_order_info = null;

        // Detaching the listener drops the anonymous listener's reference to the fragment.
        btnWorkOrderInfoView.setOnClickListener(null);
        btnWorkOrderInfoView = null;
    }
}

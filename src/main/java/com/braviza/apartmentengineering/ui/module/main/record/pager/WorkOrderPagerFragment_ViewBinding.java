/*
 * Attaches the pager fragment's list view and refresh view from its inflated layout, and detaches
 * them again. The constructor looks up both views by id and checks their types, and unbind clears
 * both views and the stored target.
 */
package com.braviza.apartmentengineering.ui.module.main.record.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class WorkOrderPagerFragment_ViewBinding implements Unbinder {
  private WorkOrderPagerFragment target;

  @UiThread
  public WorkOrderPagerFragment_ViewBinding(WorkOrderPagerFragment target, View source) {
    this.target = target;

    target.rv_work_order_pager = Utils.findRequiredViewAsType(source, R.id.rv_work_order_pager, "field 'rv_work_order_pager'", RecyclerView.class);
    target.srl_work_order_pager = Utils.findRequiredViewAsType(source, R.id.srl_work_order_pager, "field 'srl_work_order_pager'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderPagerFragment target = this.target;
    // Because the target is cleared on the first call, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_work_order_pager = null;
    target.srl_work_order_pager = null;
  }
}

/*
 * Connects WorkOrderFragment's annotated fields and its click handler to views found in a layout,
 * and detaches them again on unbind. The constructor looks up each view by id and assigns it into
 * the fragment, then wires the three header rows to onWorkOrderClick. It keeps its own references
 * to those rows so that unbind can remove their listeners after the fragment's fields are cleared.
 */
package com.braviza.apartmentengineering.ui.module.main.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class WorkOrderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private WorkOrderFragment target;

  private View rlWordOrderUndoneView;

  private View rlWordOrderCompletedView;

  private View rlWordOrderAbnormalView;

  @UiThread
  public WorkOrderFragment_ViewBinding(final WorkOrderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. If an id is missing from source, or the view has the wrong type,
    // the lookup throws and uses the quoted description in its message.
    target.tv_word_order_undone = Utils.findRequiredViewAsType(source, R.id.tv_word_order_undone, "field 'tv_word_order_undone'", TextView.class);
    target.tv_word_order_completed = Utils.findRequiredViewAsType(source, R.id.tv_word_order_completed, "field 'tv_word_order_completed'", TextView.class);
    target.tv_word_order_abnormal = Utils.findRequiredViewAsType(source, R.id.tv_word_order_abnormal, "field 'tv_word_order_abnormal'", TextView.class);
    target.view_word_order_undone = Utils.findRequiredView(source, R.id.view_word_order_undone, "field 'view_word_order_undone'");
    target.view_word_order_completed = Utils.findRequiredView(source, R.id.view_word_order_completed, "field 'view_word_order_completed'");
    target.view_word_order_abnormal = Utils.findRequiredView(source, R.id.view_word_order_abnormal, "field 'view_word_order_abnormal'");
    target.vp_work_order = Utils.findRequiredViewAsType(source, R.id.vp_work_order, "field 'vp_work_order'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_word_order_undone, "method 'onWorkOrderClick'");
    rlWordOrderUndoneView = view;
    // DebouncingOnClickListener ignores repeat clicks until a runnable it posts to the main thread
    // has run, so a fast double tap reaches onWorkOrderClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_word_order_completed, "method 'onWorkOrderClick'");
    rlWordOrderCompletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_word_order_abnormal, "method 'onWorkOrderClick'");
    rlWordOrderAbnormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWorkOrderClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderFragment target = this.target;
    // Calling unbind a second time throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_word_order_undone = null;
    target.tv_word_order_completed = null;
    target.tv_word_order_abnormal = null;
    target.view_word_order_undone = null;
    target.view_word_order_completed = null;
    target.view_word_order_abnormal = null;
    target.vp_work_order = null;

    // Removing the listeners drops the references that the views hold, through the anonymous
    // listeners, to the fragment.
    rlWordOrderUndoneView.setOnClickListener(null);
    rlWordOrderUndoneView = null;
    rlWordOrderCompletedView.setOnClickListener(null);
    rlWordOrderCompletedView = null;
    rlWordOrderAbnormalView.setOnClickListener(null);
    rlWordOrderAbnormalView = null;
  }
}

/*
 * The ButterKnife binding for MainFragment looks up the three text views by id and attaches one
 * DebouncingOnClickListener to each of the five clickable views. Every listener forwards to
 * onMainClick with the clicked view, so the fragment can switch on its id. The clickable views are
 * kept in fields so unbind can detach their listeners. unbind nulls the fragment's fields and the
 * listeners and may run only once.
 */
package com.braviza.apartmentengineering.ui.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View loginOutView;

  private View llMainAddressView;

  private View flMainBindingView;

  private View flWorkOrderView;

  private View llMainSpecificationView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, so
    // layout changes must keep these ids and types.
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_main_address = Utils.findRequiredViewAsType(source, R.id.tv_main_address, "field 'tv_main_address'", TextView.class);
    target.tv_work_order_sum = Utils.findRequiredViewAsType(source, R.id.tv_work_order_sum, "field 'tv_work_order_sum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onMainClick'");
    loginOutView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not call onMainClick twice and
    // add the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_address, "method 'onMainClick'");
    llMainAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_binding, "method 'onMainClick'");
    flMainBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_work_order, "method 'onMainClick'");
    flWorkOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_specification, "method 'onMainClick'");
    llMainSpecificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_account = null;
    target.tv_main_address = null;
    target.tv_work_order_sum = null;

    // Listeners are removed so these views stop holding the fragment through their click handlers
    // after unbind.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    llMainAddressView.setOnClickListener(null);
    llMainAddressView = null;
    flMainBindingView.setOnClickListener(null);
    flMainBindingView = null;
    flWorkOrderView.setOnClickListener(null);
    flWorkOrderView = null;
    llMainSpecificationView.setOnClickListener(null);
    llMainSpecificationView = null;
  }
}

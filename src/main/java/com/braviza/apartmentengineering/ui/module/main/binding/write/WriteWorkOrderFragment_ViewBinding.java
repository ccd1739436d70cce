/*
 * Implements Butter Knife's Unbinder for WriteWorkOrderFragment. The constructor puts three
 * required views into the fragment's fields and sends clicks on the submit button, the three door
 * radio buttons and the rescan text to onWriteClick. It keeps each clicked view so that unbind can
 * remove the listeners and clear the fragment's fields.
 */
package com.braviza.apartmentengineering.ui.module.main.binding.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class WriteWorkOrderFragment_ViewBinding implements Unbinder {
  private WriteWorkOrderFragment target;

  /**
   * These references are kept only so that unbind can detach each click listener.
   */
  private View rbOuterDoorView;

  private View rbPublicDoorView;

  private View rbRoomDoorView;

  private View tvRescanView;

  private View btnWriteWorkOrderView;

  @UiThread
  public WriteWorkOrderFragment_ViewBinding(final WriteWorkOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the quoted text
    // names the field in that error.
    target.view_device_info = Utils.findRequiredView(source, R.id.view_device_info, "field 'view_device_info'");
    target.edit_show_door_info = Utils.findRequiredView(source, R.id.edit_show_door_info, "field 'edit_show_door_info'");
    view = Utils.findRequiredView(source, R.id.btn_write_work_order, "field 'btn_write_work_order' and method 'onWriteClick'");
    // castView checks that the view really is a Button before it is assigned.
    target.btn_write_work_order = Utils.castView(view, R.id.btn_write_work_order, "field 'btn_write_work_order'", Button.class);
    btnWriteWorkOrderView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on submit calls
    // onWriteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    // The radio buttons get no fields on the fragment, only click routing.
    view = Utils.findRequiredView(source, R.id.rb_public_door, "method 'onWriteClick'");
    rbPublicDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_outer_door, "method 'onWriteClick'");
    rbOuterDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_room_door, "method 'onWriteClick'");
    rbRoomDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rescan, "method 'onWriteClick'");
    tvRescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteWorkOrderFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_device_info = null;
    target.edit_show_door_info = null;
    target.btn_write_work_order = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbind.
    btnWriteWorkOrderView.setOnClickListener(null);
    btnWriteWorkOrderView = null;
    rbPublicDoorView.setOnClickListener(null);
    rbPublicDoorView = null;
    rbOuterDoorView.setOnClickListener(null);
    rbOuterDoorView = null;
    rbRoomDoorView.setOnClickListener(null);
    rbRoomDoorView = null;
    tvRescanView.setOnClickListener(null);
    tvRescanView = null;
  }
}

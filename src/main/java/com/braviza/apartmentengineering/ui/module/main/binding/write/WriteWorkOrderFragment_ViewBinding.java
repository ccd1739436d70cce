package com.braviza.apartmentengineering.ui.module.main.binding.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

/**
 * Binds the fragment's annotated fields and sends clicks on the write button, the three door-type
 * radio buttons and the rescan label to onWriteClick.
 */
public class WriteWorkOrderFragment_ViewBinding implements Unbinder {
  private WriteWorkOrderFragment target;

  private View view2131296437;

  private View view2131296438;

  private View view2131296439;

  private View view2131296550;

  private View view2131296301;

  @UiThread
  public WriteWorkOrderFragment_ViewBinding(final WriteWorkOrderFragment target, View source) {
    this.target = target;

    View view;
    target.view_device_info = Utils.findRequiredView(source, R.id.view_device_info, "field 'view_device_info'");
    target.edit_show_door_info = Utils.findRequiredView(source, R.id.edit_show_door_info, "field 'edit_show_door_info'");
    view = Utils.findRequiredView(source, R.id.btn_write_work_order, "field 'btn_write_work_order' and method 'onWriteClick'");
    target.btn_write_work_order = Utils.castView(view, R.id.btn_write_work_order, "field 'btn_write_work_order'", Button.class);
    view2131296301 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on the
    // main thread, so a double tap on the write button opens only one confirm screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_public_door, "method 'onWriteClick'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_outer_door, "method 'onWriteClick'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_room_door, "method 'onWriteClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rescan, "method 'onWriteClick'");
    view2131296550 = view;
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
    // unbind can run only once; a second call throws. It clears every listener and drops the view
    // references so the fragment no longer holds views from a destroyed layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_device_info = null;
    target.edit_show_door_info = null;
    target.btn_write_work_order = null;

    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}

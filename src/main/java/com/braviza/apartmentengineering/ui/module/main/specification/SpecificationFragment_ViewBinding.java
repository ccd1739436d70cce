/*
 * Attaches the instruction screen's six text rows and its button from the inflated layout, and
 * routes button clicks to onSpecificationClick. The button view is kept in its own field so unbind
 * can remove its click listener after clearing the target's fields. unbind also clears the target,
 * so a second call throws.
 */
package com.braviza.apartmentengineering.ui.module.main.specification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class SpecificationFragment_ViewBinding implements Unbinder {
  private SpecificationFragment target;

  /**
   * Held only so that unbind can detach the click listener from the button.
   */
  private View btnSpecificationView;

  @UiThread
  public SpecificationFragment_ViewBinding(final SpecificationFragment target, View source) {
    this.target = target;

    View view;
    target.view_specification_one = Utils.findRequiredView(source, R.id.view_specification_one, "field 'view_specification_one'");
    target.view_specification_two = Utils.findRequiredView(source, R.id.view_specification_two, "field 'view_specification_two'");
    target.view_specification_three = Utils.findRequiredView(source, R.id.view_specification_three, "field 'view_specification_three'");
    target.view_install_one = Utils.findRequiredView(source, R.id.view_install_one, "field 'view_install_one'");
    target.view_install_two = Utils.findRequiredView(source, R.id.view_install_two, "field 'view_install_two'");
    target.view_install_three = Utils.findRequiredView(source, R.id.view_install_three, "field 'view_install_three'");
    // The button is looked up once as a plain View, then cast to Button for the field and reused
    // for the listener; the lookup fails at bind time if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_specification, "field 'btn_specification' and method 'onSpecificationClick'");
    target.btn_specification = Utils.castView(view, R.id.btn_specification, "field 'btn_specification'", Button.class);
    btnSpecificationView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // does not run the navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSpecificationClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_specification_one = null;
    target.view_specification_two = null;
    target.view_specification_three = null;
    target.view_install_one = null;
    target.view_install_two = null;
    target.view_install_three = null;
    target.btn_specification = null;

    // Removing the listener also releases the target, because the anonymous listener holds a
    // reference to it.
    btnSpecificationView.setOnClickListener(null);
    btnSpecificationView = null;
  }
}

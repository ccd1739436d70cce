/*
 * A ButterKnife binding that runs the base activity bindings first, then looks up R.id.view_main
 * in the source view and assigns it to MainActivity.view_main. unbind clears that field before
 * unbinding the base.
 */
package com.braviza.apartmentengineering.ui.module.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseImmersiveActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.view_main = Utils.findRequiredView(source, R.id.view_main, "field 'view_main'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_main = null;

    super.unbind();
  }
}

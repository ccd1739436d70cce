/*
 * Binds the base activity's toolbar views into its fields and wires the left frame, the left icon
 * and the right text to the activity's click handlers. unbind reverses all of it and may run only
 * once per binding.
 */
package com.braviza.apartmentengineering.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class BaseImmersiveActivity_ViewBinding implements Unbinder {
  private BaseImmersiveActivity target;

  private View flToolbarLeftView;

  private View ivToolbarLeftView;

  private View tvToolbarRightView;

  @UiThread
  public BaseImmersiveActivity_ViewBinding(BaseImmersiveActivity target) {
    // Views are looked up from the window's decor view, so the ids may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseImmersiveActivity_ViewBinding(final BaseImmersiveActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, and the message
    // names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left, "field 'fl_toolbar_left' and method 'onClickToolbarLeft'");
    target.fl_toolbar_left = Utils.castView(view, R.id.fl_toolbar_left, "field 'fl_toolbar_left'", FrameLayout.class);
    // Kept so unbind can later detach the listener from the same view.
    flToolbarLeftView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, so a quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onClickToolbarLeft'");
    target.iv_toolbar_left = Utils.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'", ImageView.class);
    ivToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarLeft(p0);
      }
    });
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onClickToolbarRight'");
    target.tv_toolbar_right = Utils.castView(view, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    tvToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarRight(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseImmersiveActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer point at views.
    target.toolbar = null;
    target.fl_toolbar_left = null;
    target.iv_toolbar_left = null;
    target.tv_toolbar_title = null;
    target.tv_toolbar_right = null;

    // Listeners are removed through the saved views, since the target's fields were just cleared.
    flToolbarLeftView.setOnClickListener(null);
    flToolbarLeftView = null;
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
    tvToolbarRightView.setOnClickListener(null);
    tvToolbarRightView = null;
  }
}

/*
 * Binds LoginFragment's views by id. The constructor finds each view in the inflated source and
 * casts it into the fragment's field. It also gives clickable views a debouncing listener that
 * forwards to onLoginClick, keeping its own reference to each of those views. unbind reverses this
 * by nulling the fragment's fields and removing the listeners, and it may run only once per
 * binding.
 */
package com.braviza.apartmentengineering.ui.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.view.PasswordView;
import com.braviza.apartmentengineering.view.PhoneView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private LoginFragment target;

  /**
   * Kept so unbind can still remove the listener after the fragment's fields are cleared.
   */
  private View ivClearPhoneView;

  private View ivClearPasswordView;

  private View btnLoginView;

  private View tvCallView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted text names the field in that error.
    target.view_phone = Utils.findRequiredViewAsType(source, R.id.view_phone, "field 'view_phone'", PhoneView.class);
    target.view_password = Utils.findRequiredViewAsType(source, R.id.view_password, "field 'view_password'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'iv_clear_phone' and method 'onLoginClick'");
    target.iv_clear_phone = Utils.castView(view, R.id.iv_clear_phone, "field 'iv_clear_phone'", ImageView.class);
    ivClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // DebouncingOnClickListener ignores further clicks on bound views until the current one
        // has been handled, which damps rapid repeated taps.
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_password, "field 'iv_clear_password' and method 'onLoginClick'");
    target.iv_clear_password = Utils.castView(view, R.id.iv_clear_password, "field 'iv_clear_password'", ImageView.class);
    ivClearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLoginClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    // tv_call has no field in the fragment, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onLoginClick'");
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_phone = null;
    target.view_password = null;
    target.iv_clear_phone = null;
    target.iv_clear_password = null;
    target.btn_login = null;

    // Removing the listeners drops their references to the fragment.
    ivClearPhoneView.setOnClickListener(null);
    ivClearPhoneView = null;
    ivClearPasswordView.setOnClickListener(null);
    ivClearPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
  }
}

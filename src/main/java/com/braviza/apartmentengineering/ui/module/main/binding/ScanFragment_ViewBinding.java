/*
 * Links ScanFragment's annotated fields and click handler to the views of an inflated layout, and
 * undoes that link. The constructor looks up each view by id; the ButterKnife Utils calls throw
 * when a view is absent or of the wrong type. It also attaches debounced click listeners to the
 * two back controls, which forward to onBindingClick. unbind clears every field and listener so
 * the fragment no longer refers to the views.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.qrcode.view.ViewfinderView;

public class ScanFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses null to detect a second call.
     */
    private ScanFragment target;

    /**
     * Kept so that unbind can remove the click listeners from these views.
     */
    private View flToolbarLeftView;
    private View ivToolbarLeftView;

    @UiThread
    public ScanFragment_ViewBinding(final ScanFragment target, View source) {
        this.target = target;

        target.sv_scan = Utils.findRequiredViewAsType(source, R.id.sv_share_device_scan, "field 'sv_scan'", SurfaceView.class);
        target.scan_frame = Utils.findRequiredViewAsType(source, R.id.viewfinder_share_device_scan_frame, "field 'scan_frame'", ViewfinderView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_base, "field 'toolbar'", Toolbar.class);
        // The same view serves as both field and click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.fl_toolbar_left, "field 'fl_toolbar_left' and method 'onBindingClick'");
        target.fl_toolbar_left = Utils.castView(view, R.id.fl_toolbar_left, "field 'fl_toolbar_left'", FrameLayout.class);
        flToolbarLeftView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBindingClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'iv_toolbar_left' and method 'onBindingClick'");
        target.iv_toolbar_left = Utils.castView(view, R.id.iv_toolbar_left, "field 'iv_toolbar_left'", ImageView.class);
        ivToolbarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBindingClick(clicked);
            }
        });
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.rl_wait = Utils.findRequiredViewAsType(source, R.id.rl_wait, "field 'rl_wait'", RelativeLayout.class);
        target.tv_scan_wait = Utils.findRequiredViewAsType(source, R.id.tv_scan_wait, "field 'tv_scan_wait'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScanFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sv_scan = null;
        target.scan_frame = null;
        target.toolbar = null;
        target.fl_toolbar_left = null;
        target.iv_toolbar_left = null;
        target.tv_toolbar_title = null;
        target.rl_wait = null;
        target.tv_scan_wait = null;

        // The listeners are removed so the views no longer hold the fragment through them.
        flToolbarLeftView.setOnClickListener(null);
        flToolbarLeftView = null;
        ivToolbarLeftView.setOnClickListener(null);
        ivToolbarLeftView = null;
    }
}

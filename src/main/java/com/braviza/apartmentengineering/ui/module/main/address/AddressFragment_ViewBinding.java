/*
 * Wires AddressFragment's two annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.braviza.apartmentengineering.ui.module.main.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braviza.apartmentengineering.R;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    @UiThread
    public AddressFragment_ViewBinding(AddressFragment target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has a different type, binding
        // fails immediately instead of leaving the field null.
        target.rv_address = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rv_address'", RecyclerView.class);
        target.srl_address = Utils.findRequiredViewAsType(source, R.id.srl_address, "field 'srl_address'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFragment target = this.target;
        // Clearing target on the first unbind makes any second call fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_address = null;
        target.srl_address = null;
    }
}

/*
 * Hosts the login flow in one fragment container. initUI registers R.id.fragment_login as that
 * container and loads LoginFragment into it, and the later screens are added to the same container
 * by the fragments. The hardware back key and the toolbar's left button both look up the visible
 * fragment. Both do nothing while it reports the SpecificationFragment or AddressFragment name, so
 * those screens cannot be left by going back.
 */
package com.braviza.apartmentengineering.ui.module.login;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;
import com.braviza.apartmentengineering.utils.FragmentUtil;

/**
 * 登录页面
 */

public class LoginActivity extends BaseImmersiveActivity {

    @Override
    protected
    int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // setFragmentId must run before the load, so that getFragmentId returns this container
        // when LoginFragment adds the next screen.
        setFragmentId(R.id.fragment_login);
        loadDefaultFragment(R.id.fragment_login, new LoginFragment());//默认显示的Fragment
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for the back key consumes the event, so no back navigation happens. Any
        // other key, or no visible fragment, goes to the default dispatch.
        BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if (fragment == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Matching uses the name string each fragment returns from getFragmentName, not its class.
        String fragmentName = fragment.getFragmentName();
        if (SpecificationFragment.class.getSimpleName().equals(fragmentName)) { //规格页面拦截返回事件
            return true;
        }
        if (AddressFragment.class.getSimpleName().equals(fragmentName)) { //地址页面拦截回退事件
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @NonNull
    protected String getActivityName() {
        return LoginActivity.class.getSimpleName();
    }

    @Override
    protected void onClickToolbarLeft(View v) {
        // This follows the same rule as dispatchKeyEvent; with no visible fragment it falls back
        // to onBackPressed.
        BaseImmersiveFragment fragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if (fragment == null) {
            onBackPressed();
            return;
        }
        String fragmentName = fragment.getFragmentName();
        if (SpecificationFragment.class.getSimpleName().equals(fragmentName)) { //规格页面拦截返回事件
            return;
        }
        if (AddressFragment.class.getSimpleName().equals(fragmentName)) { //地址页面拦截回退事件
            return;
        }
        onBackPressed();
    }

    @Override
    protected void onClickToolbarRight(View v) {

    }
}

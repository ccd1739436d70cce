/*
 * Hosts the main screen's fragment stack inside R.id.fragment_main, starting with MainFragment,
 * and decides what the toolbar buttons and the hardware back key do based on whichever fragment is
 * visible. When the visible fragment reports AddressFragment's name and UserManager has no store
 * saved, both back paths are swallowed, so the user cannot leave the address picker without
 * choosing a store. The isReadyGoWorkOrder flag is shared with MainFragment, which checks it each
 * time it becomes visible, calls readyGoWorkOrderFragment and then clears it.
 */
package com.braviza.apartmentengineering.ui.module.main;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseFragment;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.record.WorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.record.detail.WorkOrderInfoDetailFragment;
import com.braviza.apartmentengineering.utils.FragmentUtil;

public class MainActivity extends BaseImmersiveActivity {
    @BindView(R.id.view_main)
    View view_main;
    /**
     * A request to open the work order list once MainFragment is back on screen;
     * MainFragment.onHiddenChanged reads it and clears it.
     */
    private boolean isReadyGoWorkOrder = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        super.initUI();
        // The container id is registered before the first fragment is added, because later
        // navigation through getFragmentId() targets the same container.
        setFragmentId(R.id.fragment_main);
        loadDefaultFragment(R.id.fragment_main,new MainFragment());
    }

    @Override
    @NonNull
    protected String getActivityName() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    public void initToolbar(View view) {
        super.initToolbar(view);
    }

    public void setToolbarVisible(boolean isShow){
        if (isShow){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * The meaning is inverted: true hides the divider view and false shows it.
     */
    public void hideLine(boolean isVisibility){
        if (isVisibility){
            view_main.setVisibility(View.GONE);
        }else{
            view_main.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onClickToolbarLeft(View view) {
        BaseImmersiveFragment curFragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if(curFragment == null) {
            onBackPressed();
            return;
        }
        // Fragments are matched by the name string each returns from getFragmentName, not by
        // instanceof.
        if(AddressFragment.class.getSimpleName().equals(curFragment.getFragmentName())) {
            // If the store is empty or null, the click does nothing and the user stays on the
            // address screen.
            if(TextUtils.isEmpty(UserManager.getInstance().getStore())){
                return;
            }
        }
        onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseImmersiveFragment curFragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        // Keys other than back, and any key when no fragment is visible, go through default
        // dispatch unchanged.
        if(curFragment == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if(AddressFragment.class.getSimpleName().equals(curFragment.getFragmentName())) {
            if(TextUtils.isEmpty(UserManager.getInstance().getStore())) {
                // Returning true marks the back key as consumed, so the activity does not pop the
                // address screen.
                return true;
            }
        }
        if (ScanFragment.class.getSimpleName().equals(curFragment.getFragmentName())) {
            ScanFragment itemFragment =
                    (ScanFragment) FragmentUtil.getVisibleFragment(this);
            if(itemFragment != null) {
                if (!itemFragment.isHidden()) {
                    // The scan fragment gets the first chance to handle back; if it returns true
                    // the event stops here, otherwise default back handling follows.
                    if (itemFragment.dispatchKeyEvent()) {
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onClickToolbarRight(View view) {
        BaseImmersiveFragment curFragment = (BaseImmersiveFragment) FragmentUtil.getVisibleFragment(this);
        if(curFragment != null) {
            // Only the work order detail screen receives right toolbar clicks; on any other screen
            // the click is ignored.
            if(WorkOrderInfoDetailFragment.class.getSimpleName().equals(curFragment.getFragmentName())) {
                curFragment.onClickToolbarRight(view);
            }
        }
    }

    public boolean isReadyGoWorkOrder() {
        return isReadyGoWorkOrder;
    }

    public void setReadyGoWorkOrder(boolean readyGoWorkOrder) {
        isReadyGoWorkOrder = readyGoWorkOrder;
    }

    public void readyGoWorkOrderFragment(){
        BaseFragment curFragment = (BaseFragment) FragmentUtil.getVisibleFragment(this);
        if (curFragment == null){return;}

        // The work order list is added on top only when the main screen is visible and the flag is
        // set; otherwise nothing happens and the flag is left unchanged.
        if (curFragment.getFragmentName().equals(MainFragment.class.getSimpleName())){
            if (isReadyGoWorkOrder){
                readyGoAdd(getFragmentId(), curFragment, new WorkOrderFragment(), WorkOrderFragment.class.getSimpleName());
            }
        }

    }
}

/*
 * The home screen fragment shows the account, the chosen store and the work order count for that
 * store, and it opens the address, scan, work order and specification screens on top of itself
 * with readyGoAdd into the activity's container. On creation it builds a MainPresenter, starts the
 * update check and, on first install, reports the first boot; the presenter answers through
 * showUpdateSoftwareDialog. Each time it becomes visible again it hides the toolbar, recounts work
 * orders, acts on the activity's pending work order request, and repeats the update check if an
 * update dialog is still held.
 */
package com.braviza.apartmentengineering.ui.module.main;

import android.Manifest;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.dialog.ConfirmDialog;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.download.DownloadPresenter;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.record.WorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;
import com.braviza.apartmentengineering.utils.PermissionsUtil;

public class MainFragment extends BaseImmersiveFragment implements MainContract.IUpdateSoftwareView {

    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_main_address)
    TextView tv_main_address;
    @BindView(R.id.tv_work_order_sum)
    TextView tv_work_order_sum;

    /**
     * Set in initUI; the casts here assume the fragment is hosted by MainActivity.
     */
    private MainActivity mainActivity;
    private MainPresenter mainPresenter;
    /**
     * Holds the update dialog while it is pending. It is set to null once a download starts, which
     * stops later visibility changes from dismissing it or repeating the update check.
     */
    private Dialog dialog;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    protected void initUI() {
        mainActivity = (MainActivity) getActivity();
        setToolbarVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            setToolbarVisibility(false);
            queryWorkOrderData();
            // The flag is cleared right after the call, so returning to this screen later does not
            // open the work order list again.
            if (mainActivity.isReadyGoWorkOrder()){
                mainActivity.readyGoWorkOrderFragment();
                mainActivity.setReadyGoWorkOrder(false);
            }

        }
        // While the screen is hidden, a held update dialog is dismissed; when the screen shows
        // again, the server is queried again and may show a new dialog.
        if (dialog != null){
            if (hidden){
                dialog.dismiss();
            }else {
                mainPresenter.updateSoftware();
            }
        }

    }

    @Override
    protected void initData() {
        // The presenter is created here, before the first update check and first boot report
        // below.
        mainPresenter = new MainPresenter(this);
        tv_account.setText(UserManager.getInstance().getAccount());
        tv_main_address.setText(UserManager.getInstance().getStore());
        queryWorkOrderData();
        mainPresenter.updateSoftware();
        // The first boot report is sent only while UserManager's install-first flag is set;
        // MainModel clears that flag once the server returns a result.
        if (UserManager.getInstance().getInstallFirst()) mainPresenter.appFirstBoot(mainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no store saved, the address picker is pushed on top each time this fragment
        // resumes, and MainActivity blocks back until a store is chosen.
        if (TextUtils.isEmpty(UserManager.getInstance().getStore())){
            readyGoAdd(mainActivity.getFragmentId(),this,new AddressFragment());
        }
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return MainFragment.class.getSimpleName();
    }


    @OnClick({R.id.tv_login_out, R.id.ll_main_address,R.id.fl_main_binding,R.id.fl_work_order,R.id.ll_main_specification})
    public void onMainClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_out: {
                loginOut();
                return;
            }
            case R.id.ll_main_address: {
                readyGoAdd(mainActivity.getFragmentId(), this, new AddressFragment());
                return;
            }
            case R.id.fl_main_binding: {
                // Scanning needs the camera. Without the permission, it is requested first and the
                // scan screen opens only in onGranted; refusing leaves the user on this screen.
                if(!PermissionsUtil.isPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    PermissionsUtil.requestPermissions(getActivity(), new PermissionsUtil.OnRequestListener() {
                        @Override
                        public void onGranted() {
                            readyGoAdd(mainActivity.getFragmentId(), MainFragment.this, new ScanFragment());
                        }

                        @Override
                        public void onNoLongerAsk() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    readyGoAdd(mainActivity.getFragmentId(),this,new ScanFragment());
                }

                return;
            }
            case R.id.fl_work_order: {
                readyGoAdd(mainActivity.getFragmentId(), this, new WorkOrderFragment());
                break;
            }
            case R.id.ll_main_specification:
                readyGoAdd(mainActivity.getFragmentId(), this, new SpecificationFragment());
                break;
        }
    }

    private void loginOut() {
        ConfirmDialog.showConfirmDialog(mainActivity, getString(R.string.login_out_tips), null, true, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void clickRight() {
                mainActivity.readyGoLogin();
            }

            @Override
            public void clickLeft() {

            }
        });
    }

    private void queryWorkOrderData() {
        // The badge shows the count for the current store id; a count of zero or less clears the
        // text instead of showing 0.
        int idleCount = WorkOrderData.getInstance().queryWorkOrderStore(UserManager.getInstance().getStoreId());
        if (idleCount > 0 ) {
            tv_work_order_sum.setText(String.valueOf(idleCount));
        } else {
            tv_work_order_sum.setText("");
        }
    }

    @Override
    public void showUpdateSoftwareDialog(boolean isNewVersion, int versionCode, String versionName ,String updateContent, String url, boolean isForceUpdate) {
        // If the server version is not newer, nothing is shown and dialog keeps its earlier value.
        if (isNewVersion) {
           dialog =  ConfirmDialog.showUpdateDialog(mainActivity, versionName, updateContent, isForceUpdate, () -> {
                // A press while a download is already running does nothing; otherwise the download
                // starts with the server's url and version code.
                if (DownloadPresenter.getInstance().isDownload()){
                }else {
                    DownloadPresenter.getInstance().startDownLoad(mainActivity, url, versionCode);
                    toastHelper.showShortToast(R.string.downloading);
                    dialog = null;
                }
            });
        }
    }


}

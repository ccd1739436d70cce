/*
 * Connects MainFragment and MainModel for the update check. The model delivers the server's
 * version fields, and the presenter compares the version code with the installed one and tells the
 * view whether it is new.
 */
package com.braviza.apartmentengineering.ui.module.main;

import android.content.Context;
import android.text.TextUtils;

import com.braviza.apartmentengineering.ui.base.presenter.BasePresenter;
import com.braviza.apartmentengineering.ui.module.application.ApartmentEngineeringApplication;
import com.braviza.apartmentengineering.utils.Utils;

public class MainPresenter extends BasePresenter<MainContract.IUpdateSoftwareView>
        implements MainContract.IUpdateSoftwarePresenter {
    private MainContract.IUpdateSoftwareModel model;
    /**
     * The installed app's version code, read once when the presenter is built.
     */
    private int localVersion;

    MainPresenter(MainContract.IUpdateSoftwareView view) {
        super(view);
        model = new MainModel(this);
        localVersion = Utils.getVersionCode(ApartmentEngineeringApplication.getAppInstance().getApplicationContext());
    }

    public void updateSoftware() {
        model.onUpdateSoftware();
    }


    @Override
    public void onUpdateSoftware(int versionCode, String versionName ,String updateContent, String url, int isForceUpdate) {
        if(isViewExisted()) {
            getView().dismissLoading();
            // Only a strictly larger server code counts as new: server 12 against installed 12
            // gives false, and no dialog is shown.
            boolean isNewVersion = (versionCode > localVersion);
            getView().showUpdateSoftwareDialog(
                    isNewVersion,
                    versionCode,
                    versionName,
                    updateContent, url,
                    isForceUpdate == 1);
        }
    }

    public void appFirstBoot(Context context){
        // The device MAC is passed as the login name argument; with no MAC available nothing is
        // sent and the install-first flag stays set.
        if(!TextUtils.isEmpty(Utils.getDeviceMac())) {
            model.appFirstBoot(Utils.getDeviceMac(), Utils.getVersionCode(context));
        }
    }
}

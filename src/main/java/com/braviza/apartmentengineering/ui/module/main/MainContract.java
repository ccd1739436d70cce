/*
 * Declares the view, model and presenter roles for the update check: the model fetches version
 * data, the presenter compares it, and the view shows the dialog.
 */
package com.braviza.apartmentengineering.ui.module.main;

import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

public interface MainContract {

    interface IUpdateSoftwareView extends BaseView {

        void showUpdateSoftwareDialog(boolean isNewVersion, int versionCode, String versionName ,String updateContent, String url, boolean isForceUpdate);
    }

    interface IUpdateSoftwareModel {
        void onUpdateSoftware();
        void appFirstBoot(String loginName, int versionCode);
    }

    interface IUpdateSoftwarePresenter extends IBasePresenter {
        /**
         * isForceUpdate arrives as an int; the presenter turns 1 into true.
         */
        void onUpdateSoftware(int versionCode, String versionName ,String updateContent, String url, int isForceUpdate);
    }
}

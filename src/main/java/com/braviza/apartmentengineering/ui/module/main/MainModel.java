/*
 * Handles the network side of the update check and the first boot report, sending both through
 * UserApi with an ApiCallBack. The update response is parsed from JSON and passed to
 * MainPresenter.onUpdateSoftware, and error codes go to onRequestFail. Each callback first checks
 * that the presenter still exists and drops the response if it does not.
 */
package com.braviza.apartmentengineering.ui.module.main;

import com.braviza.apartmentengineering.api.ApiCallBack;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainModel extends BaseModel<MainPresenter>  implements MainContract.IUpdateSoftwareModel{
    MainModel(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onUpdateSoftware() {
        UserApi.getInstance().updateSoftware().enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String result) {
                if (!isPresenterExisted()) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // A response with no data object produces no callback, and a JSONException is
                    // only printed, so in either case the view is never told.
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        // Each field keeps its default of 0 or null when its key is absent; a
                        // missing a_ver_no gives 0, which the presenter never treats as newer than
                        // an installed version of 0 or more.
                        int versionCode = 0;
                        String versionName = null;
                        String updateContent = null;
                        String url = null;
                        int isForceUpdate = 0;

                        if (data.has("a_ver_no")) {
                            versionCode = data.getInt("a_ver_no");
                        }
                        if (data.has("a_ver_name")) {
                            versionName = data.getString("a_ver_name");
                            // Everything before the first capital V is cut off, so "Release V2.1"
                            // becomes "V2.1"; a name without a V is kept whole.
                            if (versionName.contains("V")) {
                                int index = versionName.indexOf("V");
                                versionName = versionName.substring(index);
                            }
                        }
                        if (data.has("a_up_content")) {
                            updateContent = data.getString("a_up_content");
                        }
                        if (data.has("a_url")) {
                            url = data.getString("a_url");
                        }
                        if (data.has("a_isForced")) {
                            isForceUpdate = data.getInt("a_isForced");
                        }
                        getPresenter().onUpdateSoftware(versionCode, versionName, updateContent, url, isForceUpdate);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void errorCode(int code) {
                if (!isPresenterExisted()) return;
                getPresenter().onRequestFail(code);
            }
        });
    }

    @Override
    public void appFirstBoot(String loginName, int versionCode) {
        UserApi.getInstance().appFirstBoot(loginName, versionCode).enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String result) {
                if (!isPresenterExisted()) return;
                // Only a successful result clears the install-first flag. On an error code the
                // flag stays set, so the report is sent again the next time MainFragment's
                // initData runs.
                UserManager.getInstance().setInstallFirst(false);
            }

            @Override
            protected void errorCode(int code) {
                if (!isPresenterExisted()) return;
            }
        });
    }

}

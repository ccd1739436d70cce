/*
 * Sends the login request through UserApi and turns its outcome into presenter callbacks. On a
 * response it saves the phone as the account, stores the token found at data.token in the JSON
 * body if present, and reports success. On an error code it reports failure. Both paths do nothing
 * once the presenter is gone.
 */
package com.braviza.apartmentengineering.ui.module.login;

import com.braviza.apartmentengineering.api.ApiCallBack;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模型层
 */

public class LoginModel extends BaseModel<LoginPresenter> implements LoginContract.ILoginModel {

    LoginModel(LoginPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onLogin(final String phone, String password) {
        UserApi.getInstance().userLogin(phone, password).enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String result) {
                // Skips everything, including saving the account, if the presenter has been
                // released, for example when the screen closed before the response arrived.
                if (isPresenterExisted()) {
                    UserManager.getInstance().setAccount(phone);
                    // A null body, a body with no data.token, or unparsable JSON still counts as
                    // success; only the token is then left unchanged.
                    if (result != null) {
                        try {
                            JSONObject jsonRoot = new JSONObject(result);
                            if (jsonRoot.has("data")) {
                                JSONObject jsonData = jsonRoot.getJSONObject("data");
                                if (jsonData.has("token")) {
                                    UserManager.getInstance().setAccessToken(jsonData.getString("token"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    getPresenter().onRequestSuccess();
                }
            }

            @Override
            protected void errorCode(int errorCode) {
                if (isPresenterExisted()) {
                    getPresenter().onRequestFail(errorCode);
                }
            }
        });
    }

}

/*
 * Sits between the login view and LoginModel: it owns the model, encrypts the password, shows the
 * loading state and starts the request.
 */
package com.braviza.apartmentengineering.ui.module.login;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.ui.base.presenter.BasePresenter;
import com.braviza.apartmentengineering.utils.AESUtils;

/**
 * 登录控制层
 */

class LoginPresenter extends BasePresenter<LoginContract.ILoginView> implements LoginContract.ILoginPresenter {

    private LoginContract.ILoginModel model;

    LoginPresenter(LoginContract.ILoginView view) {
        super(view);
        // The model keeps this presenter so it can report results back.
        model = new LoginModel(this);
    }

    /**
     * 登录
     * @param phone 手机号码
     * @param password  密码
     */
    void onLogin(String phone, String password) {
        // Encrypts the password with AES, keyed by this string's bytes in the platform default
        // charset, before it is sent.
        String encryptPassword = AESUtils.encryptStringWithoutVectors(password, "YOUR_AES_KEY_16B".getBytes());
        getView().showLoading(R.string.loging);
        model.onLogin(phone,encryptPassword);
    }
}

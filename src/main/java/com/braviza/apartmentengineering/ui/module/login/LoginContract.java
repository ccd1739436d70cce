/*
 * Groups the view, presenter and model interfaces of the login screen; only the model declares a
 * method, onLogin, which LoginModel implements and LoginPresenter calls.
 */
package com.braviza.apartmentengineering.ui.module.login;

import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

/**
 * 登录协议接口
 */

public interface LoginContract {

    interface ILoginView extends BaseView {

    }

    interface ILoginPresenter extends IBasePresenter {

    }

    interface ILoginModel {

        /**
         * 登录
         * @param phone    手机号
         * @param password 密码
         */
        void onLogin(String phone, String password);
    }
}

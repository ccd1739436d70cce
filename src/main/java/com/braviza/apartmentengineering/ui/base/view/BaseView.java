package com.braviza.apartmentengineering.ui.base.view;

/**
 * View 基础接口
 */

public interface BaseView {

    /**
    * 判断 Fragment 是否显示
     * */
    boolean isFragmentShow();

    /**
     * 请求成功回调
     * */
    void onApiRequestSuccess();

    /**
     * 请求失败回调
     * */
    void onApiRequestFail(int failCode);

    /*
    * 弹出等待框
    * */
    void showLoading(String msg);

    /*
    * 弹出等待框
    * */
    void showLoading(int resId);
    /*
    * 取消等待框
    * */
    void dismissLoading();

}

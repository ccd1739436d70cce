/*
 * Base for page fragments hosted by a BaseImmersiveActivity. onCreateView inflates the subclass
 * layout, binds it with ButterKnife, then calls initUI and initData before returning the view.
 * Toolbar changes and navigation are passed on to the host activity. The BaseView callbacks show
 * and dismiss a loading dialog, and they toast error text when an API request fails.
 */
package com.braviza.apartmentengineering.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.braviza.apartmentengineering.dialog.BaseDialog;
import com.braviza.apartmentengineering.ui.base.view.BaseView;
import com.braviza.apartmentengineering.ui.module.application.ApartmentEngineeringApplication;
import com.braviza.apartmentengineering.utils.Utils;

/**
 * 页面 Fragment 基类：ToolBar 属于 Activity，由各页面设置
 */
public abstract class BaseImmersiveFragment extends BaseFragment implements BaseView {
    /**
     * Fetched from the application when the fragment object is constructed.
     */
    protected ToastHelper toastHelper = ApartmentEngineeringApplication.getAppInstance().getToastHelper();
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding needs the inflated view, and initUI may use the bound fields, so this order must
        // hold.
        View view = initLayout(inflater, container);
        ButterKnife.bind(this, view);
        initUI();
        initData();
        return view;
    }

    @NonNull
    protected abstract View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    protected abstract void initUI();

    protected abstract void initData();

    /**
     * 显示或隐藏 Activity 的 ToolBar，并让标题等重新设置到 Activity 的 ToolBar 上
     */
    protected void setToolbarVisibility(boolean isShow) {
        // The host must be a BaseImmersiveActivity; any other host throws ClassCastException here.
        BaseImmersiveActivity activity = (BaseImmersiveActivity) getActivity();
        // Points the activity's toolbar setters back at its own toolbar, undoing an earlier
        // initToolbar call on another view.
        activity.initToolbar(activity.toolbar);
        activity.toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏 from，添加 to
     */
    protected void readyGoAdd(int containerId, BaseFragment from, BaseFragment to) {
        ((BaseImmersiveActivity) getActivity()).readyGoAdd(containerId, from, to, to.getFragmentName());
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    /**
     * 回退到名为 name 的 Fragment，它保持显示
     */
    protected void backStackToFragment(String name) {
        // Flag 0 pops every entry above the one named name and keeps that one, so its fragment
        // shows again. A name not on the stack pops nothing.
        getActivity().getSupportFragmentManager().popBackStack(name, 0);
    }

    /**
     * ToolBar 右侧点击，需要的页面重写
     */
    public void onClickToolbarRight(View view) {

    }

    @Override
    public boolean isFragmentShow() {
        // Shown means attached to an activity and not hidden by a later readyGoAdd.
        return isAdded() && !isHidden();
    }

    @Override
    public void showLoading(String msg) {
        // The returned dialog is kept so dismissLoading can close it.
        loadingDialog = BaseDialog.showLoadingDialog(getActivity(), msg);
    }

    @Override
    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    @Override
    public void dismissLoading() {
        // Once the dialog is cleared, further calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onApiRequestSuccess() {
        dismissLoading();
    }

    @Override
    public void onApiRequestFail(int failCode) {
        dismissLoading();
        // Codes that map to empty text only dismiss the dialog and show no toast.
        String text = Utils.getErrorValue(failCode);
        if (!TextUtils.isEmpty(text)) {
            toastHelper.showShortToast(text);
        }
    }
}

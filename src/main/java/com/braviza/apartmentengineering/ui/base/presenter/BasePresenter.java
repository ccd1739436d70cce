/*
 * Base presenter that holds its view through a weak reference and passes fragment-visibility
 * checks and API request results on to it. It gives empty defaults for the Bluetooth callbacks
 * that BaseModel delivers.
 */
package com.braviza.apartmentengineering.ui.base.presenter;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类
 *
 * @param <T> View 泛型
 */
public abstract class BasePresenter<T extends BaseView> implements IBasePresenter {

    private WeakReference<T> mView;

    public BasePresenter(T view) {
        mView = new WeakReference<>(view);
    }

    protected T getView() {
        return mView.get();
    }

    protected boolean isViewExisted() {
        return mView.get() != null;
    }

    @Override
    public boolean isFragmentShow() {
        // BaseModel calls this before forwarding any Bluetooth event, so the view's answer decides
        // whether events get through.
        return getView().isFragmentShow();
    }

    @Override
    public void onRequestSuccess() {
        getView().onApiRequestSuccess();

    }

    @Override
    public void onRequestFail(int failCode) {
        getView().onApiRequestFail(failCode);
    }

    @Override
    public BluetoothDevice getDevice() {
        // With this null default, BaseModel's device comparison never matches, so connection and
        // data events reach a presenter only when a subclass returns its device here.
        return null;
    }

    /*连接状态*/
    @Override
    public void onConnectState(BluetoothDevice bluetoothDevice, BleEnum.BleConnectState bleConnectState) {

    }

    /*扫描结果*/
    @Override
    public void onScanDevice(BluetoothDevice bluetoothDevice) {

    }

    /*扫描状态*/
    @Override
    public void onScanState(BleEnum.BleScanState bleScanState) {

    }

}

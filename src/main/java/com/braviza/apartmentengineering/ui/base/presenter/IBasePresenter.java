package com.braviza.apartmentengineering.ui.base.presenter;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.entity.BleEnum;

/**
 * Presenter 基础接口
 */

public interface IBasePresenter {
    /**
     * 判断 Fragment 是否显示
     */
    boolean isFragmentShow();

    /**
     * 成功请求的时候回调
     */
    void onRequestSuccess();

    /**
     * 请求失败的时候回调
     */
    void onRequestFail(int failCode);

    /*返回该绑定的蓝牙设备*/
    BluetoothDevice getDevice();
    /*连接状态*/
    void onConnectState(BluetoothDevice bluetoothDevice, BleEnum.BleConnectState bleConnectState);
    /*扫描结果*/
    void onScanDevice(BluetoothDevice bluetoothDevice);
    /*扫描状态*/
    void onScanState(BleEnum.BleScanState bleScanState);
}

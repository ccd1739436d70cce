package com.braviza.apartmentengineering.ui.module.main.binding;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

/**
 * description：ScanContract
 */
public interface ScanContract {
    /**
     * Callbacks for the scan screen: open success with its order, toggling the wait-time display,
     * and Bluetooth or check failures typed by BleFailState.
     */
    interface IScanView extends BaseView {
        /**
         * 设备校验成功，开锁成功
         *
         * @param orderInfo 订单信息
         */
        void onOpenSuccess(WorkOrderInfo orderInfo);

        /**
         * 显示或隐藏等待时间
         *
         * @param show 是否显示
         */
        void showWaitTime(boolean show);

        /**
         * 蓝牙连接失败或者设备校验失败
         *
         * @param bleType 蓝牙失败类型
         */
        void onBleFail(BleEnum.BleFailState bleType);
    }

    /**
     * Checks a device by mac for an order and requests a check code from the connected device.
     * closeEventBus stops its event delivery.
     */
    interface IScanModel {
        /**
         * 设备校验
         *
         * @param mac       mac
         * @param orderInfo 订单信息
         */
        void onCheckDevice(String mac, WorkOrderInfo orderInfo);

        /**
         * 获取校验码
         *
         * @param device     蓝牙连接的设备
         */
        void getDeviceRandomNumber(BluetoothDevice device);

        /**
         * 关闭EventBus
         */
        void closeEventBus();

    }

    /**
     * Receives the model's open and failure outcomes for the view.
     */
    interface IScanPresenter extends IBasePresenter {

        /**
         * 设备校验成功，开锁成功
         *
         * @param info 订单信息
         */
        void onOpenSuccess(WorkOrderInfo info);

        /**
         * 蓝牙连接失败或者设备校验失败
         *
         * @param bleType 蓝牙失败类型
         */
        void onBleFail(BleEnum.BleFailState bleType);
    }
}

/*
 * Drives the lock-binding scan screen by forwarding device checks to a ScanModel built with this
 * presenter and starting the link through the shared BluetoothPresenter. It also turns connection
 * states and lock results into calls on the view. A CONNECTED state makes the model ask the lock
 * for its random number. A failure, or a drop before the lock has opened, becomes onBleFail, while
 * a drop after onOpenSuccess is ignored.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.ble.BluetoothPresenter;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.presenter.BasePresenter;

/**
 * description：ScanPresenter
 */
public class ScanPresenter extends BasePresenter<ScanContract.IScanView> implements ScanContract.IScanPresenter {

    private ScanContract.IScanModel model;
    /*正在绑定的锁*/
    private BluetoothDevice device;
    /*锁是否已打开*/
    private boolean isOpenLock = false;

    ScanPresenter(ScanContract.IScanView view) {
        super(view);
        model = new ScanModel(this);
    }

    /*设备校验，orderInfo 为空时由 model 新建订单*/
    public void checkDevice(String mac, WorkOrderInfo orderInfo) {
        model.onCheckDevice(mac, orderInfo);
    }

    /*连接蓝牙，显示等待时间*/
    public void connectBluetooth(String mac) {
        // The device is looked up before connecting so getDevice can return it while the
        // connection is still pending; it stays null until this method has run.
        device = BluetoothPresenter.getInstance().getBluetoothDevice(mac);
        getView().showWaitTime(true);
        BluetoothPresenter.getInstance().connect(mac);
    }

    public void close() {
        model.closeEventBus();
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void onConnectState(BluetoothDevice bluetoothDevice, BleEnum.BleConnectState bleConnectState) {
        switch (bleConnectState) {
            case CONNECTED:
                model.getDeviceRandomNumber(bluetoothDevice);
                break;
            case CONNECTION_FAILED:
                onBleFail(BleEnum.BleFailState.CONNECTION_FAILED);
                break;
            case DISCONNECTED:
                //开锁前断开
                if (!isOpenLock) {
                    onBleFail(BleEnum.BleFailState.CONNECT_FAILED);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOpenSuccess(WorkOrderInfo info) {
        isOpenLock = true;
        // The view may already be gone when a late callback arrives, so it is checked first;
        // isOpenLock is set either way, which later silences the DISCONNECTED case.
        if (isViewExisted()) {
            getView().onOpenSuccess(info);
        }
    }

    @Override
    public void onBleFail(BleEnum.BleFailState bleType) {
        if (isViewExisted()) {
            getView().onBleFail(bleType);
        }
    }
}

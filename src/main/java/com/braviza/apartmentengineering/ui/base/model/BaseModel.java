/*
 * Receives Bluetooth scan, connection and incoming-data events from the default EventBus on the
 * main thread and passes them to a weakly held presenter. Scan events are passed only while the
 * presenter says its fragment is shown; connection and data events also need the presenter's
 * getDevice() to match the event's device. Data packets are joined: a packet accepted by
 * BleAnswerUtils.isBaotouData starts answerBuffer, later packets are appended, and once
 * BleAnswerUtils.isAnswerDataComplete accepts the buffer it goes to onReadData and is cleared.
 * cmdCode is a running answer counter, and subclasses link its values to commands through
 * mapCmdCodeAndCmd.
 */
package com.braviza.apartmentengineering.ui.base.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.entity.BleAnswerEnum;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.eventbus.BluetoothConnectStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothReadDataEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanDeviceEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanStateEvent;
import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.utils.BleAnswerUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Model 基类
 *
 * @param <T> Presenter 泛型
 */
public abstract class BaseModel<T extends IBasePresenter> {
    /*业务层*/
    private WeakReference<T> mPresenter;
    /*最多2字节*/
    protected int cmdCode;
    /*分包拼接中的应答数据*/
    private byte[] answerBuffer;
    /*cmdCode 与命令的对应关系*/
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, Integer> mapCmdCodeAndCmd=new HashMap<>();

    /**
     * Holds the presenter only through a weak reference, so this model does not keep the presenter
     * alive by itself.
     */
    public BaseModel(T presenter) {
        mPresenter = new WeakReference<>(presenter);
    }

    /**
     * Returns null once the presenter has been collected; isPresenterExisted tests for that case.
     */
    protected T getPresenter() {
        return mPresenter.get();
    }

    protected boolean isPresenterExisted() {
        return mPresenter.get() != null;
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothScanState(BluetoothScanStateEvent event) {
        if (getPresenter().isFragmentShow()) {
            /*处理扫描状态*/
            getPresenter().onScanState(event.getBleScanState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothScanDevice(BluetoothScanDeviceEvent event) {
        if (getPresenter().isFragmentShow()) {
            /*处理扫描结果*/
            getPresenter().onScanDevice(event.getBluetoothDevice());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectState(BluetoothConnectStateEvent event) {
        BluetoothDevice bluetoothDevice = event.getBluetoothDevice();
        // Events for any other device are ignored; the event's device is compared with getDevice()
        // through equals, so a presenter whose getDevice() returns null never gets these
        // callbacks.
        if (getPresenter().isFragmentShow()&&bluetoothDevice.equals(getPresenter().getDevice())) {
            /*处理连接状态*/
            BleEnum.BleConnectState bleConnectState = event.getBleConnectState();
            if (bleConnectState == BleEnum.BleConnectState.DISCONNECTED){
                // After a disconnect the next matching answer is expected to carry code 0 again.
                cmdCode=0;
            }
            getPresenter().onConnectState(bluetoothDevice,bleConnectState);
        }
    }

    /*接收到的数据回来*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothReadData(BluetoothReadDataEvent event) {
        BluetoothDevice bluetoothDevice = event.getBluetoothDevice();
        if (getPresenter().isFragmentShow()&&bluetoothDevice.equals(getPresenter().getDevice())) {
            /*处理接收数据*/
            byte[] data = event.getBuffer();
            /*包头验证*/
            if (BleAnswerUtils.isBaotouData(data)) {
                int temp = BleAnswerUtils.getCmdCode(data);

                // The counter moves only when the answer's code equals the expected one: expecting
                // 5 and receiving 3 keeps cmdCode at 5, while receiving 5 moves it to 6.
                if (temp ==cmdCode){
                    cmdCode=temp+1;
                    /*超出2字节时归零*/
                    if (cmdCode>65535){
                        cmdCode=0;
                        mapCmdCodeAndCmd.clear();
                    }
                }

                // A new header packet replaces any unfinished buffer, dropping its earlier bytes.
                answerBuffer = data;
            } else {
                // A continuation packet that arrives before any header packet is dropped.
                if (answerBuffer !=null) {
                    byte[] temp = answerBuffer;
                    // Grows the buffer by copying, e.g. a 20-byte buffer plus a 12-byte packet
                    // gives a 32-byte buffer with the old bytes first.
                    answerBuffer = new byte[temp.length + data.length];
                    System.arraycopy(temp, 0, answerBuffer, 0, temp.length);
                    System.arraycopy(data, 0, answerBuffer, temp.length, data.length);
                }
            }
            //校验是否结束 和数据是否接收完成
            if (BleAnswerUtils.isAnswerDataComplete(answerBuffer)) {
                /*执行状态*/
                BleAnswerEnum.ExecuteState executeState = BleAnswerUtils.getExecuteState(answerBuffer);
                // cmd stays 0 when the execution state is not SUCCESS or the answer's code has no
                // entry in mapCmdCodeAndCmd.
                int cmd =0;
                if (executeState == BleAnswerEnum.ExecuteState.SUCCESS) {
                    /*查找对应命令*/
                    int code=BleAnswerUtils.getCmdCode(answerBuffer);
                    if (mapCmdCodeAndCmd.containsKey(code)) {
                        cmd = mapCmdCodeAndCmd.get(code);
                    }
                }
                // The finished buffer is handed over and then cleared, so the next answer has to
                // begin with a header packet.
                onReadData(bluetoothDevice,executeState,cmd,answerBuffer);
                /*重置数据*/
                answerBuffer = null;
            }
        }
    }

    /**
     * Empty here; subclasses override it to handle a finished answer with its execution state and
     * matched command.
     */
    public void onReadData(BluetoothDevice bluetoothDevice, BleAnswerEnum.ExecuteState executeState,int cmd,byte[] buffer)
    {

    }

}

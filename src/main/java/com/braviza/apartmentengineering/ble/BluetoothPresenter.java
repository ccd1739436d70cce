/*
 * Application-wide singleton that posts every scan state, found device, connection state, received
 * data and adapter on/off change as an EventBus event. init adds a broadcast receiver for adapter
 * state changes on top of the base setup, and close unregisters it after closing all connections;
 * the isRegisterReceiver flag keeps unregister from running before init or twice. Address-based
 * methods turn a string into a device through the adapter and delegate to the base class, and
 * connect always uses single-device mode. When the adapter turns off, the receiver stops any scan
 * and closes and forgets every connection.
 */
package com.braviza.apartmentengineering.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.eventbus.BluetoothConnectStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothReadDataEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanDeviceEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothSwitchStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;

public class BluetoothPresenter extends BlePresenter {

    /**
     * True from init until close; it guards unregisterReceiver.
     */
    private boolean isRegisterReceiver;

    private BluetoothSwitchReceiver bluetoothSwitchReceiver = new BluetoothSwitchReceiver();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private BluetoothPresenter() {
    }

    @Override
    public void init(Context context) {
        // Must run before registering, since getContext relies on the context stored by the base
        // init.
        super.init(context);
        isRegisterReceiver = true;
        // 监听系统蓝牙开关状态改变时发出的广播
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 注册接收广播
        getContext().registerReceiver(bluetoothSwitchReceiver, intentFilter);
    }

    @Override
    public void onScanState(BleEnum.BleScanState bleScanState) {
        switch (bleScanState) {
            case SCAN_IN:
                Logger.i("bluetooth state scan in");
                break;
            case SCAN_COMPLETE:
                Logger.i("bluetooth state scan complete");
                break;
            default:
                break;
        }
        // Posted for every state, including ones the switch does not log.
        EventBus.getDefault().post(new BluetoothScanStateEvent(bleScanState));
    }

    @Override
    public void onScanDevice(BluetoothDevice device) {
        EventBus.getDefault().post(new BluetoothScanDeviceEvent(device));
    }

    /**
     * Any well-formed address is answered; a device with no stored connection gives false, and a
     * malformed address makes getRemoteDevice throw IllegalArgumentException.
     */
    public boolean isConnected(String address) {
        BluetoothDevice device = getBluetoothDevice(address);
        return super.isConnected(device);
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        return bluetoothAdapter.getRemoteDevice(address);
    }

    /**
     * Goes through singleConnect, so connecting here closes and drops every other device's
     * connection.
     */
    public void connect(String address) {
        BluetoothDevice device = getBluetoothDevice(address);
        singleConnect(device);
    }

    /**
     * Only disconnects; the service stays mapped, and a later connect to the same address reuses
     * it.
     */
    public void disconnect(String address) {
        BluetoothDevice device = getBluetoothDevice(address);
        disconnect(device);
    }

    /**
     * Makes the package-private base method public without changing its behaviour.
     */
    @Override
    public void sendData(BluetoothDevice bluetoothDevice, byte[] data) {
        super.sendData(bluetoothDevice, data);
    }

    @Override
    public void onConnectState(BluetoothDevice bluetoothDevice, BleEnum.BleConnectState state) {
        switch (state) {
            case CONNECTING:
                Logger.i("bluetooth state connecting");
                break;
            case CONNECTED:
                Logger.i("bluetooth state connected");
                break;
            case CONNECTION_FAILED:
                Logger.i("bluetooth state failed");
                break;
            case DISCONNECTING:
                Logger.i("bluetooth state disconnecting");
                break;
            case DISCONNECTED:
                Logger.i("bluetooth state disconnected");
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new BluetoothConnectStateEvent(bluetoothDevice, state));
    }

    @Override
    public void onReadData(BluetoothDevice bluetoothDevice, byte[] data) {
        EventBus.getDefault().post(new BluetoothReadDataEvent(bluetoothDevice, data));
    }

    @Override
    public void close() {
        super.close();
        if (isRegisterReceiver) {
            // 取消注册广播
            getContext().unregisterReceiver(bluetoothSwitchReceiver);
            isRegisterReceiver = false;
        }
    }

    /**
     * Initialised on the first getInstance call; class initialisation guarantees a single instance
     * without explicit locking.
     */
    private static class LazyHolder {
        private static final BluetoothPresenter INSTANCE = new BluetoothPresenter();
    }

    public static BluetoothPresenter getInstance() {
        return LazyHolder.INSTANCE;
    }

    public class BluetoothSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Stays null for any state not listed below, and the event is still posted with
                // that null.
                BleEnum.BleSwitchState state = null;
                // A missing extra reads as 0, which matches none of the cases.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.i("bluetooth state turning on");
                        state = BleEnum.BleSwitchState.STATE_TURNING_ON;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.i("bluetooth state turning off");
                        state = BleEnum.BleSwitchState.STATE_TURNING_OFF;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.i("bluetooth state off");
                        state = BleEnum.BleSwitchState.STATE_OFF;
                        // Calls the scan service directly, because the base stopScan does nothing
                        // once the adapter is no longer enabled.
                        if (isScanning()){
                            bleScanService.stopScan();
                        }
                        // All connections are closed and the map is cleared, so later connect
                        // calls build new services.
                        Collection<BleConnectService> values = mapBleConnect.values();
                        for (BleConnectService connectService : values) {
                            connectService.close();
                        }
                        mapBleConnect.clear();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.i("bluetooth state on");
                        state = BleEnum.BleSwitchState.STATE_ON;
                        break;
                    default:
                        break;
                }
                EventBus.getDefault().post(new BluetoothSwitchStateEvent(state));
            }
        }
    }

}

/*
 * Manages one BLE GATT link to a peripheral. connect resolves the MAC, reports CONNECTING, arms a
 * timeout and opens GATT on a new thread. The GATT callback then discovers services, stores the
 * write characteristic and enables notifications on the read characteristic. CONNECTED is reported
 * only after that notification descriptor write succeeds. Incoming notifications go to the read
 * listener, and write sends bytes through the stored characteristic. The state, the GATT handle
 * and both listeners are plain fields, touched by caller threads, the handler's thread and the
 * GATT callback thread.
 */
package com.braviza.apartmentengineering.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.braviza.apartmentengineering.entity.BleEnum;

import java.util.Arrays;
import java.util.UUID;

public class BleConnectService {

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * These are the service and characteristic UUIDs the peripheral must expose;
     * onServicesDiscovered looks up all three.
     */
    private static final String UUID_SERVICE = "00009980-0000-1000-8000-00805F9B34FB";
    private static final String UUID_READ = "00009981-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WRITE = "00009982-0000-1000-8000-00805F9B34FB";
    /**
     * This is the descriptor on the read characteristic that is written with
     * ENABLE_NOTIFICATION_VALUE.
     */
    private static final String UUID_SYSTEM = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Starts out null, and connect treats null like any other state that is neither connected nor
     * connecting.
     */
    private BleEnum.BleConnectState bleConnectState;

    private BleConnectStateListener bleConnectStateListener;
    private BleReadDataListener bleReadDataListener;

    private Context context;
    private Handler handler;

    public interface BleConnectStateListener {
        void onConnectState(BluetoothDevice device, BleEnum.BleConnectState bleConnectState);
    }

    public interface BleReadDataListener {
        void onReadData(BluetoothDevice device, byte[] data);
    }

    BleConnectService(Context context, BluetoothAdapter bluetoothAdapter) {
        // The Handler is bound to the Looper of the constructing thread, and the timeout runnable
        // runs on that thread. new Handler() throws if the thread has no Looper.
        handler = new Handler();
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    /**
     * Does nothing while CONNECTED or CONNECTING, so repeated calls never open a second GATT. Any
     * other state, including null and CONNECTION_FAILED, starts a fresh attempt. timeOut is in
     * milliseconds because it goes straight to postDelayed.
     */
    void connect(String mac, int timeOut) {
        if (!(bleConnectState == BleEnum.BleConnectState.CONNECTED ||
                bleConnectState == BleEnum.BleConnectState.CONNECTING)) {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
            bleConnectState = BleEnum.BleConnectState.CONNECTING;
            if (bleConnectStateListener != null) {
                bleConnectStateListener.onConnectState(bluetoothDevice, bleConnectState);
            }
            // The timeout is armed before GATT is opened. STATE_CONNECTED cancels it, and if it
            // fires first, runnableStopConnect reports failure.
            handler.postDelayed(runnableStopConnect, timeOut);
            new Thread() {
                @Override
                public void run() {
                    // autoConnect false requests a direct connection attempt. The returned handle
                    // is stored for write, disconnect and the timeout to use.
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback);
                }
            }.start();
        }
    }

    void write(byte[] data) {
        Log.d(BleConnectService.class.getSimpleName(), "write:" + Arrays.toString(data));
        // Before discovery completes, or after a disconnect, one of these is null and the data is
        // not sent.
        if (writeCharacteristic != null && bluetoothGatt != null) {
            writeCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Does nothing without a handle. Otherwise it reports DISCONNECTING, then closes and clears
     * the handle right after requesting the disconnect, without waiting for the STATE_DISCONNECTED
     * callback.
     */
    void disconnect() {
        if (bluetoothGatt != null) {
            bleConnectState = BleEnum.BleConnectState.DISCONNECTING;
            if (bleConnectStateListener != null) {
                BluetoothDevice device = bluetoothGatt.getDevice();
                bleConnectStateListener.onConnectState(device, bleConnectState);
            }
            bluetoothGatt.disconnect();
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }
    }

    //添加数据读取监听
    void addBleReadDataListener(BleReadDataListener bleReadDataListener) {
        this.bleReadDataListener = bleReadDataListener;
    }

    //移除数据读取监听
    void removeBleReadDataListener() {
        bleReadDataListener = null;
    }

    //添加连接状态监听
    void addBleConnectStateListener(BleConnectStateListener bleConnectStateListener) {
        this.bleConnectStateListener = bleConnectStateListener;
    }

    //移除连接状态监听
    void removeBleConnectStateListener() {
        this.bleConnectStateListener = null;
    }

    //获取蓝牙连接
    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    //获取蓝牙状态
    BleEnum.BleConnectState getBleConnectState() {
        return bleConnectState;
    }

    //关闭服务
    void close() {
        // Tears down the link and drops both listeners, so the former owner receives no further
        // state or data callbacks.
        disconnect();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        removeBleConnectStateListener();
        removeBleReadDataListener();
    }

    // Connection timeout, or a failed setup after the link: reports failure and releases the GATT connection
    private Runnable runnableStopConnect = new Runnable() {
        @Override
        public void run() {
            // Acts only when a handle exists, so a timeout that fires before connectGatt has
            // returned on its thread does nothing.
            if (bluetoothGatt != null) {
                bleConnectState = BleEnum.BleConnectState.CONNECTION_FAILED;
                if (bleConnectStateListener != null) {
                    BluetoothDevice device = bluetoothGatt.getDevice();
                    bleConnectStateListener.onConnectState(device, bleConnectState);
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                // Removes any queued copy of itself, because the GATT callbacks can also run this
                // runnable directly.
                handler.removeCallbacks(runnableStopConnect);
            }
        }
    };

    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is checked before newState, so a non-success status is treated as a failure
            // whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothGatt.STATE_CONNECTED: {
                        // Once the timeout is cancelled here, discovery and the descriptor write
                        // have no time limit; their failures call runnableStopConnect directly
                        // instead.
                        handler.removeCallbacks(runnableStopConnect);
                        gatt.discoverServices();
                    }
                    break;
                    case BluetoothGatt.STATE_DISCONNECTED: {
                        // Clearing the write characteristic turns later write calls into no-ops,
                        // and the GATT is closed before the listener is told.
                        bleConnectState = BleEnum.BleConnectState.DISCONNECTED;
                        writeCharacteristic = null;
                        gatt.close();
                        bluetoothGatt = null;
                        if (bleConnectStateListener != null) {
                            BluetoothDevice device = gatt.getDevice();
                            bleConnectStateListener.onConnectState(device, bleConnectState);
                        }
                    }
                    break;
                }
            } else {
                Log.e(BleConnectService.class.getSimpleName(), "Bluetooth Ble gatt failure");
                // A failure after CONNECTED is reported as DISCONNECTED. A failure during setup is
                // reported as CONNECTION_FAILED and also clears all pending handler work,
                // including the timeout.
                if (bleConnectState == BleEnum.BleConnectState.CONNECTED) {
                    bleConnectState = BleEnum.BleConnectState.DISCONNECTED;
                } else {
                    handler.removeCallbacksAndMessages(null);
                    bleConnectState = BleEnum.BleConnectState.CONNECTION_FAILED;
                }
                if (bleConnectStateListener != null) {
                    BluetoothDevice device = gatt.getDevice();
                    bleConnectStateListener.onConnectState(device, bleConnectState);
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // If the peripheral lacks this service or either characteristic, the null result
                // makes the calls that follow throw.
                BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(UUID_SERVICE));
                writeCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(UUID_WRITE));
                BluetoothGattCharacteristic notifyCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(UUID_READ));
                // The local flag alone does not start notifications; the descriptor write below
                // asks the peripheral to send them, and its result decides CONNECTED.
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(UUID_SYSTEM));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            } else {
                // A discovery failure is handled the same way as a timeout.
                runnableStopConnect.run();
            }
            super.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(BleConnectService.class.getSimpleName(), "onDescriptorRead gatt success");
            } else {
                Log.d(BleConnectService.class.getSimpleName(), "onDescriptorRead gatt failure");
            }
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(BleConnectService.class.getSimpleName(), "onDescriptorWrite gatt success");
                // This descriptor write is the only one issued during setup, so CONNECTED is
                // announced only once notifications are on and write can be used.
                bleConnectState = BleEnum.BleConnectState.CONNECTED;
                if (bleConnectStateListener != null) {
                    BluetoothDevice device = gatt.getDevice();
                    bleConnectStateListener.onConnectState(device, bleConnectState);
                }
            } else {
                Log.d(BleConnectService.class.getSimpleName(), "onDescriptorWrite gatt failure");
                runnableStopConnect.run();
            }
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The array from getValue is handed to the listener without being copied here.
            byte[] data = characteristic.getValue();
            Log.d(BleConnectService.class.getSimpleName(), "read:" + Arrays.toString(data));
            // Data that arrives while no read listener is set is only logged.
            if (bleReadDataListener != null) {
                BluetoothDevice device = gatt.getDevice();
                bleReadDataListener.onReadData(device, data);
            }
            super.onCharacteristicChanged(gatt, characteristic);
        }
    };

}

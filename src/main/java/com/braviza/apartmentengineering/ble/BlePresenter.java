/*
 * Base presenter that owns one BLE scan service and a map of per-device connection services, and
 * receives their callbacks through the four listener interfaces it implements. init must run
 * first: it stores the context weakly, creates the connection map, and builds the scan service
 * only when a manager, LE support and an adapter are all present, so the scan methods quietly do
 * nothing otherwise. Connection services are created per device by singleConnect or multiConnect
 * and reused on later calls, and close detaches every listener and empties the map. Outgoing data
 * is split into 20-byte packets, and one packet is written every 20 ms through the handler.
 */
package com.braviza.apartmentengineering.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.braviza.apartmentengineering.entity.BleEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BlePresenter implements BleScanService.BleScanStateListener,
        BleScanService.BleScanDeviceListener, BleConnectService.BleConnectStateListener,
        BleConnectService.BleReadDataListener {

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * this object; every packet write and each 20 ms repost runs there.
     */
    private Handler handler = new Handler();

    /**
     * One connection service per device, keyed by BluetoothDevice equality; it is created in init,
     * so the connection methods need init to have run.
     */
    Map<BluetoothDevice, BleConnectService> mapBleConnect;

    /**
     * Held weakly, so the context can still be collected; getContext throws once it has been.
     */
    private WeakReference<Context> mContext;

    BluetoothAdapter bluetoothAdapter;

    BleScanService bleScanService;

    /**
     * Connection timeout in milliseconds, passed to every connect call; setConnectTime takes
     * seconds, e.g. 8 becomes 8000.
     */
    private int connectTime = 5000;

    /**
     * Most recent packet runnable; each one reposts itself until its own packets are sent.
     */
    private SendDataRunnable sendDataRunnable;

    public void init(Context context) {
        this.mContext = new WeakReference<>(context);
        // Created before any capability check, so the map exists even when Bluetooth turns out to
        // be unavailable.
        mapBleConnect = new HashMap<>();
        BluetoothManager bluetoothManager =
                (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Each early return leaves bluetoothAdapter and bleScanService null, which
        // checkIfSupportBluetooth, checkIfOpenBluetooth and the scan methods treat as unsupported.
        if (bluetoothManager == null) {
            return;
        }
        if (!checkIfSupportBle()) {
            return;
        }
        //获取手机本地蓝牙适配器
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return;
        }

        // Scan state and found devices come back to this object through the two registrations
        // below.
        bleScanService = new BleScanService(bluetoothAdapter);

        bleScanService.addBleScanStateListener(this);

        bleScanService.addBleScanDeviceListener(this);
    }

    /**
     * 检查设备是否支持蓝牙4.0
     *
     * @return true if support, false otherwise.
     */
    public boolean checkIfSupportBle() {
        // Goes through getContext, so it throws if init has not stored a context.
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 检查是否蓝牙适配器存在
     *
     * @return true if support, false otherwise.
     */
    public boolean checkIfSupportBluetooth() {
        return bluetoothAdapter != null;
    }

    /**
     * 检查系统蓝牙是否打开
     *
     * @return true if on, false otherwise.
     */
    public boolean checkIfOpenBluetooth() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 检查是否处于扫描状态
     *
     * @return true 为处在扫描状态，否则为否
     */
    public boolean isScanning() {
        if (bleScanService != null) {
            // Only SCAN_IN counts; a service that has never scanned has a null state and gives
            // false.
            return bleScanService.getBleScanState() == BleEnum.BleScanState.SCAN_IN;
        } else {
            return false;
        }
    }

    /**
     * 开始扫描，默认扫描12秒，且不过滤BleUuid
     */
    public void startScan() {
        // Ignored when Bluetooth is off or init could not build the scan service; the caller gets
        // no error.
        if (checkIfOpenBluetooth() && bleScanService != null) {
            bleScanService.startScan();
        }
    }

    /**
     * 开始扫描，自定义扫描时间，且不过滤BleUuid
     *
     * @param scanTime 需要扫描的时间，单位为秒
     */
    public void startScan(int scanTime) {
        if (checkIfOpenBluetooth() && bleScanService != null) {
            bleScanService.startScan(scanTime);
        }
    }

    /**
     * 过滤uuid 开始扫描
     *
     * @param uuid serviceUuid
     */
    public void startScan(final String uuid) {
        if (checkIfOpenBluetooth() && bleScanService != null) {
            bleScanService.startScan(uuid);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Requires the adapter to be on; the switch-off handler in the subclass calls the scan
        // service directly instead.
        if (checkIfOpenBluetooth() && bleScanService != null) {
            bleScanService.stopScan();
        }
    }

    /**
     * 设置连接时间
     *
     * @param time 需要连接的时间，单位为秒
     */
    public void setConnectTime(int time) {
        // Converts seconds to milliseconds; only connect calls made after this use the new value.
        connectTime = time * 1000;
    }

    /**
     * 单设备连接
     *
     * @param bluetoothDevice BluetoothDevice
     */
    void singleConnect(BluetoothDevice bluetoothDevice) {
        // Every other device's service is closed, stripped of its listeners and removed through
        // the iterator, which allows removal while walking the key set; the requested device's own
        // entry is kept for reuse.
        if (!mapBleConnect.isEmpty()) {
            Iterator<BluetoothDevice> iterator = mapBleConnect.keySet().iterator();
            while (iterator.hasNext()) {
                BluetoothDevice device = iterator.next();
                if (!device.equals(bluetoothDevice)) {
                    BleConnectService service = mapBleConnect.get(device);
                    if (service != null) {
                        service.close();
                        service.removeBleReadDataListener();
                        service.removeBleConnectStateListener();
                        iterator.remove();
                    }
                }
            }
            // An existing service for this device is reconnected with the current timeout instead
            // of creating a second one.
            if (mapBleConnect.containsKey(bluetoothDevice)) {
                BleConnectService service = mapBleConnect.get(bluetoothDevice);
                if (service != null) {
                    service.connect(bluetoothDevice.getAddress(), connectTime);
                    return;
                }
            }
        }
        // Listeners are registered before connect so that states reported from the start of the
        // connection reach this object; the service is then recorded under the device.
        BleConnectService service = new BleConnectService(getContext(), bluetoothAdapter);
        service.addBleConnectStateListener(this);
        service.addBleReadDataListener(this);
        service.connect(bluetoothDevice.getAddress(), connectTime);
        mapBleConnect.put(bluetoothDevice, service);
    }

    /**
     * 多设备连接
     *
     * @param bluetoothDevice BluetoothDevice
     */
    void multiConnect(BluetoothDevice bluetoothDevice) {
        // Same lookup as singleConnect, but other devices' connections are left open, so several
        // services can be in the map at once.
        if (mapBleConnect.containsKey(bluetoothDevice)) {
            BleConnectService service = mapBleConnect.get(bluetoothDevice);
            if (service != null) {
                service.connect(bluetoothDevice.getAddress(), connectTime);
                return;
            }
        }
        BleConnectService service = new BleConnectService(getContext(), bluetoothAdapter);
        service.addBleConnectStateListener(this);
        service.addBleReadDataListener(this);
        service.connect(bluetoothDevice.getAddress(), connectTime);
        mapBleConnect.put(bluetoothDevice, service);
    }

    /**
     * Unknown devices are ignored. A zero delay still moves the first write onto the handler's
     * thread; e.g. 45 bytes become packets of 20, 20 and 5 written at about 0, 20 and 40 ms.
     */
    void sendData(BluetoothDevice device, byte[] data) {
        BleConnectService bleConnectService = mapBleConnect.get(device);
        if (bleConnectService != null) {
            sendDataRunnable = new SendDataRunnable(bleConnectService, data);
            handler.postDelayed(sendDataRunnable, 0);
        }
    }

    /**
     * 根据某个蓝牙设备断开连接
     *
     * @param bluetoothDevice BluetoothDevice
     */
    public void disconnect(BluetoothDevice bluetoothDevice) {
        // Only disconnects; unlike removeDevice, the service and its listeners stay in the map, so
        // a later connect reuses them.
        if (mapBleConnect.containsKey(bluetoothDevice)) {
            BleConnectService service = mapBleConnect.get(bluetoothDevice);
            if (service != null) {
                service.disconnect();
            }
        }
    }

    /**
     * 根据某个蓝牙设备断开连接，且关闭连接服务
     *
     * @param bluetoothDevice BluetoothDevice
     */
    public void removeDevice(BluetoothDevice bluetoothDevice) {
        if (mapBleConnect.containsKey(bluetoothDevice)) {
            BleConnectService service = mapBleConnect.get(bluetoothDevice);
            if (service != null) {
                service.close();
                service.removeBleReadDataListener();
                service.removeBleConnectStateListener();
                mapBleConnect.remove(bluetoothDevice);
            }
        }
    }

    /**
     * Answers from the stored service's state; an unmapped device, or any state other than
     * CONNECTED, gives false.
     */
    boolean isConnected(BluetoothDevice bluetoothDevice) {
        if (mapBleConnect.containsKey(bluetoothDevice)) {
            BleConnectService service = mapBleConnect.get(bluetoothDevice);
            if (service != null) {
                return service.getBleConnectState() == BleEnum.BleConnectState.CONNECTED;
            }
        }
        return false;
    }

    /**
     * Throws instead of returning null, so callers need no null check, but any call before init or
     * after the context is collected fails.
     */
    Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    /**
     * The scan service is only detached from its listeners, not stopped, so a running scan
     * continues with its results no longer forwarded.
     */
    public void close() {
        if (bleScanService != null) {
            bleScanService.removeBleScanStateListener();
            bleScanService.removeBleScanDeviceListener();
        }
        Collection<BleConnectService> values = mapBleConnect.values();
        for (BleConnectService connectService : values) {
            connectService.removeBleReadDataListener();
            connectService.removeBleConnectStateListener();
            connectService.close();
        }
        mapBleConnect.clear();
    }

    /**
     * 将数据按20字节分包，每隔20毫秒发送一包
     */
    private class SendDataRunnable implements Runnable {

        private BleConnectService bleConnectService;

        private List<byte[]> listData;

        /**
         * Index of the next packet to write; it counts from 0 up to listData.size().
         */
        private int currentSendFrequency;

        /**
         * Cuts data into full 20-byte chunks plus one shorter remainder; for 45 bytes sendCount is
         * 2, chunks start at offsets 0 and 20, and the 5 remaining bytes are copied from offset
         * 40.
         */
        SendDataRunnable(BleConnectService service, byte[] data) {
            bleConnectService = service;
            listData = new ArrayList<>();
            currentSendFrequency = 0;
            int sendCount = data.length / 20;
            for (int i = 0; i < sendCount; i++) {
                byte[] tempData = new byte[20];
                System.arraycopy(data, i * 20, tempData, 0, tempData.length);
                listData.add(tempData);
            }
            if (data.length % 20 != 0) {
                byte[] lastData = new byte[data.length % 20];
                System.arraycopy(data, (data.length / 20) * 20, lastData, 0, lastData.length);
                listData.add(lastData);
            }
        }

        @Override
        public void run() {
            byte[] bytes = listData.get(currentSendFrequency);
            bleConnectService.write(bytes);

            currentSendFrequency++;

            // After the last packet, removeCallbacks clears any pending post of this runnable;
            // otherwise its next packet is posted 20 ms later.
            if (currentSendFrequency == listData.size()) {
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 20);
            }
        }
    }
}

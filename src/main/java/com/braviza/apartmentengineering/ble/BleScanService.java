/*
 * Runs one timed BLE scan at a time, using the adapter's LeScanCallback API below Android 5.0 and
 * the BluetoothLeScanner API from 5.0 on. Both start methods set the state to SCAN_IN, notify the
 * state listener, start the platform scan and post an automatic stop after scanTime. stopScan
 * cancels that post, stops whichever API was used, sets SCAN_COMPLETE and notifies again. Found
 * devices from either callback class go to one device listener, and each listener slot holds a
 * single listener that add replaces and remove clears.
 */
package com.braviza.apartmentengineering.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.braviza.apartmentengineering.entity.BleEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙扫描服务，区分了 5.0 以上与 5.0 以下
 */
public class BleScanService {

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Created in the constructor on the caller's thread; it carries the delayed automatic stop.
     */
    private Handler handler;

    private BluetoothLeScanCallback leScanCallback;

    private BluetoothScanCallback scanCallback;

    /**
     * Log tag built from the legacy callback class name; onLeScan uses it.
     */
    private final String tag = BluetoothLeScanCallback.class.getSimpleName();

    private BleScanStateListener bleScanStateListener;

    private BleScanDeviceListener bleScanDeviceListener;

    /**
     * Null until the first scan, then SCAN_IN or SCAN_COMPLETE; only SCAN_IN blocks a new start.
     */
    private BleEnum.BleScanState bleScanState;

    /**
     * Scan duration in milliseconds, 12 s by default; startScan(int) overwrites it, and the new
     * value stays for later scans.
     */
    private int scanTime = 12000;

    /**
     * One shared instance, so stopScan can cancel exactly the pending automatic stop with
     * removeCallbacks.
     */
    private Runnable runnableStopScan = this::stopScan;

    BleScanService(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
        handler = new Handler();
    }

    /**
     * 开始扫描 直到达到自定义时间
     *
     * @param time 需要扫描的时间，单位为秒
     */
    @SuppressLint("ObsoleteSdkInt")
    public void startScan(int time) {
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        scanTime = time * 1000;
        this.startScan();
    }

    /**
     * 开始扫描 直到达到设定的扫描时间
     */
    @SuppressLint("ObsoleteSdkInt")
    void startScan() {
        // A start while SCAN_IN is ignored, so the running scan keeps its original stop time.
        if (isScanBle()) {
            return;
        }
        bleScanState = BleEnum.BleScanState.SCAN_IN;
        if (bleScanStateListener != null) {
            bleScanStateListener.onScanState(bleScanState);
        }

        // A new callback object is made per scan and kept in a field, because stopping needs the
        // same instance that started the scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            leScanCallback = new BluetoothLeScanCallback();
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            scanCallback = new BluetoothScanCallback();
            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        }
        handler.postDelayed(runnableStopScan, scanTime);
    }

    /**
     * 以某个UUID来过滤扫描
     *
     * @param uuid serviceUuid
     */
    @SuppressLint("ObsoleteSdkInt")
    void startScan(final String uuid) {
        // The UUID is parsed before the scanning check, so a malformed string throws
        // IllegalArgumentException even while a scan is running.
        UUID[] bleUuid = new UUID[1];
        bleUuid[0] = UUID.fromString(uuid);
        if (isScanBle()) {
            return;
        }
        bleScanState = BleEnum.BleScanState.SCAN_IN;
        if (bleScanStateListener != null) {
            bleScanStateListener.onScanState(bleScanState);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            leScanCallback = new BluetoothLeScanCallback();
            bluetoothAdapter.startLeScan(bleUuid, leScanCallback);
        } else {
            scanCallback = new BluetoothScanCallback();
            List<ScanFilter> filters = new ArrayList<>();
            ParcelUuid parcelUuid = new ParcelUuid(bleUuid[0]);
            // Filters on the advertised service UUID with default settings, matching the UUID
            // array given to startLeScan on older versions.
            ScanFilter scanFilter = new ScanFilter.Builder()
                    .setServiceUuid(parcelUuid)
                    .build();
            filters.add(scanFilter);
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .build();
            bluetoothAdapter.getBluetoothLeScanner()
                    .startScan(filters, scanSettings, scanCallback);
        }
        handler.postDelayed(runnableStopScan, scanTime);
    }

    private boolean isScanBle() {
        return bleScanState == BleEnum.BleScanState.SCAN_IN;
    }

    @SuppressLint("ObsoleteSdkInt")
    void stopScan() {
        // The pending automatic stop is removed first, so a manual stop is not followed by a
        // second stop later.
        handler.removeCallbacks(runnableStopScan);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        } else if (bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }

        // Set whether the stop came from the timer or from a caller.
        bleScanState = BleEnum.BleScanState.SCAN_COMPLETE;
        if (bleScanStateListener != null) {
            bleScanStateListener.onScanState(bleScanState);
        }
    }

    void addBleScanStateListener(BleScanStateListener listener) {
        bleScanStateListener = listener;
    }

    void removeBleScanStateListener() {
        bleScanStateListener = null;
    }

    void addBleScanDeviceListener(BleScanDeviceListener listener) {
        bleScanDeviceListener = listener;
    }

    void removeBleScanDeviceListener() {
        bleScanDeviceListener = null;
    }

    /**
     * 5.0 以下蓝牙扫描接口
     */
    @RequiresApi(18)
    private class BluetoothLeScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d(tag, device.getName() + "\n" + device.getAddress() + "\n" + rssi);
            if (bleScanDeviceListener != null) {
                bleScanDeviceListener.onScanDevice(device);
            }
        }
    }

    /**
     * 5.0 以上蓝牙扫描接口
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class BluetoothScanCallback extends ScanCallback {

        private String tag = BluetoothScanCallback.class.getSimpleName();

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Nothing is de-duplicated here; every result the platform reports is forwarded, so
            // one device can reach the listener many times per scan.
            Log.d(tag, result.getDevice().getName() + "---" + result.getDevice().getAddress() + "---" + result.getRssi());
            if (bleScanDeviceListener != null) {
                bleScanDeviceListener.onScanDevice(result.getDevice());
            }
            super.onScanResult(callbackType, result);
        }

        /**
         * Batch results go only to the superclass; a scan that fails to start is stopped.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
            super.onScanFailed(errorCode);
        }
    }

    BleEnum.BleScanState getBleScanState() {
        return bleScanState;
    }

    public interface BleScanStateListener {
        /**
         * 获取扫描状态
         */
        void onScanState(BleEnum.BleScanState bleScanState);

    }

    public interface BleScanDeviceListener {
        /**
         * 获取扫描的设备
         */
        void onScanDevice(BluetoothDevice device);
    }
}

/*
 * Drives a QR-code scan that leads to binding a Bluetooth lock. handleDecode validates a scan
 * result and asks ScanPresenter to check the device. A passed check leads, through
 * onApiRequestSuccess, to connectBluetooth. The IScanView callbacks then end in one of two ways:
 * WriteWorkOrderFragment on success, or a hint dialog plus an ABNORMAL work-order record on
 * failure. The camera is opened only while the wait overlay rl_wait is gone; that overlay and its
 * 180-second countdown mark a connection in progress. macAddress, set by a valid scan, is shared
 * by the connect, timeout, logging and teardown paths.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.ble.BluetoothPresenter;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.dialog.HintDialog;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.qrcode.camera.CameraManager;
import com.braviza.apartmentengineering.qrcode.decoding.CaptureActivityHandler;
import com.braviza.apartmentengineering.qrcode.util.QrCodeutil;
import com.braviza.apartmentengineering.qrcode.view.ViewfinderView;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.binding.write.WriteWorkOrderFragment;
import com.braviza.apartmentengineering.utils.DateUtils;
import com.braviza.apartmentengineering.utils.Utils;

import java.io.IOException;
import java.util.Vector;

/**
 * @description 扫描二维码Fragment
 */
public class ScanFragment extends BaseImmersiveFragment implements SurfaceHolder.Callback, ScanContract.IScanView {

    /**
     * Length of the connection wait countdown in milliseconds: 180000 ms is 180 s. onTick also
     * subtracts from it to get the elapsed seconds.
     */
    private static final long TIME = 180000;

    @BindView(R.id.sv_share_device_scan)
    SurfaceView sv_scan;
    @BindView(R.id.viewfinder_share_device_scan_frame)
    ViewfinderView scan_frame;
    @BindView(R.id.toolbar_base)
    protected Toolbar toolbar;
    @BindView(R.id.fl_toolbar_left)
    protected FrameLayout fl_toolbar_left;
    @BindView(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;
    @BindView(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @BindView(R.id.rl_wait)
    protected RelativeLayout rl_wait;
    @BindView(R.id.tv_scan_wait)
    protected TextView tv_scan_wait;

    private MainActivity mainActivity;
    /**
     * Checked by onResume and onHiddenChanged to keep the camera closed. It is reset to false only
     * on the branch that opens the camera.
     */
    private boolean activityResult = false;
    private ScanPresenter scanPresenter;
    private CaptureActivityHandler captureActivityHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. openCamera uses it to choose between
     * opening now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed to CaptureActivityHandler together with characterSet. openCamera sets both to null at
     * the end of each call.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in initData and used to post delayed camera closes. onDestroy removes anything still
     * pending.
     */
    private Handler handler;
    /**
     * Non-null only between showWaitTime(true) and showWaitTime(false), or until the countdown is
     * cancelled.
     */
    private TimeCount timeCount;
    /**
     * Null until a scan passes Utils.judgeQRCode, after which it holds the Utils.addColon form of
     * the address. saveDatabase may therefore record a null address.
     */
    private String macAddress = null;
    private WorkOrderInfo workOrderInfo = null;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_binding_device, container, false);
    }

    @Override
    protected void initUI() {
        // The cast assumes the host is MainActivity and throws ClassCastException otherwise.
        // Toolbar setup is skipped when the activity is gone or finishing.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.initToolbar(toolbar);
            iv_toolbar_left.setImageResource(R.drawable.ic_back_fed130);
            tv_toolbar_title.setText(R.string.qr_code);
            tv_toolbar_title.setTextColor(getResources().getColor(android.R.color.white));
            mainActivity.setToolbarVisible(false);
            mainActivity.setStatusBarColor(true);
            mainActivity.hideLine(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mainActivity != null && !mainActivity.isFinishing()) {
                mainActivity.initToolbar(toolbar);
                iv_toolbar_left.setImageResource(R.drawable.ic_back_fed130);
                tv_toolbar_title.setText(R.string.qr_code);
                tv_toolbar_title.setTextColor(getResources().getColor(android.R.color.white));
                mainActivity.setToolbarVisible(false);
                mainActivity.setStatusBarColor(true);
                mainActivity.hideLine(true);
            }
            // The camera stays closed while a connection is pending. The close is posted 100 ms
            // later rather than run inline.
            if (activityResult || rl_wait.getVisibility() != View.GONE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeCamera();
                    }
                }, 100);
            } else {
                // Either opens the camera now or registers for surfaceCreated; see openCamera.
                openCamera(sv_scan.getHolder());
                activityResult = false;
            }
        }
    }

    /**
     * Applies the same open-or-close choice as onHiddenChanged each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启摄像头
        if (activityResult || rl_wait.getVisibility() != View.GONE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeCamera();
                }
            }, 100);
        } else {
            openCamera(sv_scan.getHolder());
            activityResult = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the decode handler and the driver whenever the fragment stops, so onResume has
        // to open them again.
        closeCamera();
    }

    @Override
    protected void initData() {
        scanPresenter = new ScanPresenter(this);
        // initCamera and closeCamera rely on CameraManager.get(), so this init has to come before
        // them.
        CameraManager.init(getContext());
        handler = new Handler();
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return ScanFragment.class.getSimpleName();
    }

    @OnClick({R.id.fl_toolbar_left, R.id.iv_toolbar_left})
    public void onBindingClick(View view) {
        // Both the back frame and its icon lead to onBackPressed.
        switch (view.getId()) {
            case R.id.fl_toolbar_left:
            case R.id.iv_toolbar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 获取扫描区域控件
     *
     * @return ViewfinderView
     */
    public ViewfinderView getViewfinderView() {
        return scan_frame;
    }

    /**
     * 获取CaptureActivityHandler
     *
     * @return CaptureActivityHandler
     */
    public Handler getCaptureActivityHandler() {
        return captureActivityHandler;
    }

    /**
     * 绘制扫描区域控件
     */
    public void drawViewfinder() {
        scan_frame.drawViewfinder();
    }

    /**
     * 开启摄像头
     *
     * @param surfaceHolder 下层view
     */
    public void openCamera(SurfaceHolder surfaceHolder) {
        // Without a surface, the holder gets this fragment as its callback and surfaceCreated
        // opens the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both are reset after each call, so a CaptureActivityHandler built later from
        // surfaceCreated receives null for them.
        decodeFormats = null;
        characterSet = null;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open, the method returns without creating a handler. No decoding
        // starts until a later successful open.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Only one handler exists at a time. closeCamera clears it, so the next open creates a
        // fresh one.
        if (captureActivityHandler == null) {
            captureActivityHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public void closeCamera() {
        // The null check lets this run when no handler exists, for example from onStop after a
        // failed open.
        if (captureActivityHandler != null) {
            captureActivityHandler.quitSynchronously();
            captureActivityHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera open once per surface lifetime, even if the callback fires
        // again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next openCamera will wait for a new surfaceCreated instead of opening directly.
        hasSurface = false;
    }

    /**
     * 接收二维码扫描结果
     *
     * @param result 结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // The camera is closed on every result, so another scan needs the fragment to open it
        // again.
        closeCamera();
        // Results that arrive while a connection is pending are dropped without a dialog.
        if (rl_wait.getVisibility() == View.GONE) {
            if (result != null) {
                // The text goes through QrCodeutil.recode before validation.
                String recode = QrCodeutil.recode(result.getText());
                Logger.d("二维码内容：" + recode);
                scan_frame.setLabelText(getString(R.string.bluetooth_binding_device_tip));
                if (Utils.judgeQRCode(recode)) {
                    // Every occurrence of the literal ANT is removed. The presenter gets the
                    // address with colons stripped by Utils.deleteColon, while the field keeps the
                    // Utils.addColon form for connecting, disconnecting and saved records.
                    macAddress = recode.replace("ANT", "");
                    scanPresenter.checkDevice(Utils.deleteColon(macAddress), workOrderInfo);
                    macAddress = Utils.addColon(macAddress);
                    return;
                }
            }
            // Reached on a null result or on text rejected by judgeQRCode.
            saveDatabase(getString(R.string.bluetooth_scan_text_fail));
            showMyDialog(null, getString(R.string.bluetooth_scan_text_fail));
        }
    }

    @Override
    public void onApiRequestSuccess() {
        super.onApiRequestSuccess();
        // After the device check passes, connecting needs a Bluetooth adapter that is present and
        // enabled, then BLE support. Each missing step is recorded and shown as a dialog.
        final BluetoothManager bluetoothManager = (BluetoothManager) mainActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                //检测是否支持蓝牙4.0
                if (!BluetoothPresenter.getInstance().checkIfSupportBle()) {
                    saveDatabase(getString(R.string.ble_no_support));
                    showMyDialog(null, getString(R.string.ble_no_support));
                } else {
                    scanPresenter.connectBluetooth(macAddress);
                }
                // Returns here whether BLE is supported or not, so the dialog below covers only a
                // missing or disabled adapter.
                return;
            }
        }
        saveDatabase(getString(R.string.bluetooth_open_title));
        showMyDialog(getString(R.string.bluetooth_open_title), getString(R.string.bluetooth_error));
    }

    @Override
    public void onApiRequestFail(int errCode) {
        super.onApiRequestFail(errCode);
        // Falls back to the generic scan failure text when the error code maps to no message.
        String reason = Utils.getErrorValue(errCode);
        if (TextUtils.isEmpty(reason)) {
            reason = getString(R.string.bluetooth_scan_mac_fail);
        }
        saveDatabase(reason);
        showMyDialog(null, reason);
    }

    @Override
    public void showWaitTime(final boolean show) {
        if (show) {
            // Visibility doubles as the state flag, so repeated show calls start only one timer
            // and a hide only cancels a timer that is showing.
            if (rl_wait.getVisibility() == View.GONE) {
                rl_wait.setVisibility(View.VISIBLE);
                // Counts down TIME ms with one tick per second.
                timeCount = new TimeCount(TIME, 1000);
                timeCount.start();
            }
        } else {
            if (rl_wait.getVisibility() == View.VISIBLE) {
                rl_wait.setVisibility(View.GONE);
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            }
        }
    }

    @Override
    public void onOpenSuccess(WorkOrderInfo workOrderInfo) {
        toastHelper.showShortToast(R.string.bluetooth_open_lock_success);
        // The timer is cancelled before moving on, so onFinish cannot fire after the next fragment
        // is added.
        showWaitTime(false);
        Logger.d(workOrderInfo);
        WriteWorkOrderFragment writeWorkOrderFragment = new WriteWorkOrderFragment();
        Bundle bundle = new Bundle();
        // The work order is passed as a Serializable under the key data. readyGoAdd receives the
        // activity's fragment id and this fragment.
        bundle.putSerializable("data", workOrderInfo);
        writeWorkOrderFragment.setArguments(bundle);
        readyGoAdd(mainActivity.getFragmentId(), this, writeWorkOrderFragment);
    }

    @Override
    public void onBleFail(BleEnum.BleFailState failState) {
        // reason goes to the saved record and text to the dialog. A state that is not listed
        // leaves both null.
        String reason = null;
        String text = null;
        switch (failState) {
            case NO_EXISTS:
                reason = getString(R.string.scan_mac_empty);
                text = getString(R.string.bluetooth_scan_mac_fail);
                break;

            case CONNECT_FAILED:
            case CONNECTION_FAILED:
                // Only the two connection failures dismiss the loading indicator here.
                dismissLoading();
                reason = getString(R.string.bluetooth_connect_text_fail);
                text = getString(R.string.bluetooth_connect_fail);
                break;

            case OPEN_LOCK_FAILED:
                reason = getString(R.string.bluetooth_open_text_fail);
                text = getString(R.string.bluetooth_open_lock_fail);
                break;

            case HAD_BOND:
                reason = getString(R.string.device_had_bond);
                text = getString(R.string.lock_had_bond);
                break;

            case NO_SUPPORT_NB:
                reason = getString(R.string.device_no_communication);
                text = getString(R.string.no_support_nb);
                break;

            default:
                break;
        }
        // Every failure state is recorded, then the overlay and timer are stopped before the
        // dialog is shown.
        saveDatabase(reason);
        showWaitTime(false);
        showMyDialog(null, text);
    }

    private void showMyDialog(String title, String text) {
        // The camera is closed before any dialog. Confirming the dialog leaves the screen through
        // onBackPressed.
        closeCamera();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            HintDialog.showHintDialog(mainActivity, title, text, false, () -> onBackPressed());
        }
    }

    //绑定失败时存入本地数据库
    private void saveDatabase(String reason) {
        // This local record shadows the workOrderInfo field. Its address is the current
        // macAddress, which is null if no scan was validated.
        WorkOrderInfo workOrderInfo = new WorkOrderInfo();
        workOrderInfo.setUserName(UserManager.getInstance().getAccount());
        workOrderInfo.setStoreId(UserManager.getInstance().getStoreId());
        workOrderInfo.setStore(UserManager.getInstance().getStore());
        workOrderInfo.setWorkOrderType(WorkOrderEnum.WorkOrderType.ABNORMAL);
        workOrderInfo.setMacAddress(macAddress);
        workOrderInfo.setAbnormalReason(reason);
        workOrderInfo.setCreateTime(DateUtils.getCurrentData());
        WorkOrderData.getInstance().insertWorkOrderInfo(workOrderInfo);
    }

    public boolean dispatchKeyEvent() {
        // True while the wait overlay is visible, that is, while a connection is pending.
        return rl_wait.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar is restored only when the activity stays; the rest is released either way.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarVisible(true);
            mainActivity.setStatusBarColor(true);
            mainActivity.hideLine(false);
        }
        // Disconnects only if a scan produced an address and BLE is supported. showWaitTime(false)
        // then cancels a running countdown so onFinish cannot run after destruction, and pending
        // delayed closeCamera posts are removed.
        scanPresenter.close();
        if (!TextUtils.isEmpty(macAddress) && BluetoothPresenter.getInstance().checkIfSupportBle()) {
            BluetoothPresenter.getInstance().disconnect(macAddress);
        }
        showWaitTime(false);
        handler.removeCallbacksAndMessages(null);
    }


    //计时器
    private class TimeCount extends CountDownTimer {

        /**
         * Runs for as long as the wait overlay shows. onTick displays the elapsed time, and
         * onFinish treats reaching TIME as a connection timeout.
         */
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed whole seconds. With millisUntilFinished = 175000, (180000 - 175000) / 1000 =
            // 5, shown as the wait text followed by 5s.
            long time = (TIME - millisUntilFinished) / 1000;
            tv_scan_wait.setText(getString(R.string.wait_for_time) + String.valueOf(time) + "s");
        }

        @Override
        public void onFinish() {
            // On timeout, it disconnects and hides the overlay only when an address exists. The
            // dialog and the failure record follow in both cases.
            if (!TextUtils.isEmpty(macAddress)) {
                BluetoothPresenter.getInstance().disconnect(macAddress);
                showWaitTime(false);
            }
            showMyDialog(null, getString(R.string.bluetooth_connect_fail));
            saveDatabase(getString(R.string.bluetooth_connect_text_fail));
        }
    }

}

/*
 * Checks a scanned lock with the server, then sets it up over Bluetooth as a chain. Each command
 * goes out through sendData, and onReadData answers each successful reply by sending the next
 * step. The steps read a random number and send it back for verification, then read the MCU UID,
 * firmware version and NB-IoT IMEI. They then write a fresh AES key and IV, add a random six-digit
 * admin password and unlock. Every value read or generated lands in workOrderInfo, which goes to
 * the presenter when the unlock answer arrives. A failed answer ends the chain.
 */
package com.braviza.apartmentengineering.ui.module.main.binding;

import android.bluetooth.BluetoothDevice;

import com.braviza.apartmentengineering.api.ApiCallBack;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.ble.BluetoothPresenter;
import com.braviza.apartmentengineering.constant.InstructionsConstant;
import com.braviza.apartmentengineering.entity.BleAnswerEnum;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.entity.BleInstructionsEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.model.BaseModel;
import com.braviza.apartmentengineering.utils.Utils;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：ScanModel 设备校验，连接后按步骤读取锁信息、写入密钥和管理密码并开锁
 */
public class ScanModel extends BaseModel<ScanPresenter> implements ScanContract.IScanModel {

    /**
     * Set by onCheckDevice and filled step by step in onReadData, so the check must run before the
     * Bluetooth chain starts.
     */
    private WorkOrderInfo workOrderInfo;
    /**
     * Source of the AES key, the IV and the admin password.
     */
    private SecureRandom random = new SecureRandom();

    ScanModel(ScanPresenter presenter) {
        super(presenter);
        // Registered for the model's lifetime; closeEventBus undoes it.
        registerEventBus();
    }

    @Override
    public void onCheckDevice(final String mac, WorkOrderInfo orderInfo) {
        // A null order gets an empty one, so the setters below always have a target.
        workOrderInfo = orderInfo == null ? new WorkOrderInfo() : orderInfo;
        UserApi.getInstance().checkDevice(mac).enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String result) {
                // A response that arrives after the presenter is gone is dropped.
                if (!isPresenterExisted()) return;
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    //0 不在设备列表，1 未绑定，2 已绑定
                    switch (data.getInt("status")) {
                        case 0:
                            getPresenter().onBleFail(BleEnum.BleFailState.NO_EXISTS);
                            break;
                        case 2:
                            getPresenter().onBleFail(BleEnum.BleFailState.HAD_BOND);
                            break;
                        default:
                            // Status 1 and any unknown value count as usable. The MAC is stored as
                            // returned by Utils.addColon, together with the server's deviceId.
                            workOrderInfo.setMacAddress(Utils.addColon(mac));
                            workOrderInfo.setDeviceId(data.getString("deviceId"));
                            getPresenter().onRequestSuccess();
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the presenter gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            protected void errorCode(int code) {
                if (!isPresenterExisted()) return;
                getPresenter().onRequestFail(code);
            }
        });
    }

    /*第 1 步：读取随机数*/
    @Override
    public void getDeviceRandomNumber(BluetoothDevice device) {
        // Starts the chain; the lock's answer comes back through onReadData.
        sendData(device, InstructionsConstant.INSTRUCTIONS_CMD_READ_DATA,
                new byte[]{(byte) BleInstructionsEnum.ReadDataType.DEVICE_RANDOM_NUMBER.getValue()});
    }

    @Override
    public void closeEventBus() {
        unregisterEventBus();
    }

    @Override
    public void onReadData(BluetoothDevice bluetoothDevice, BleAnswerEnum.ExecuteState executeState, int cmd, byte[] buffer) {
        // A non-success answer at any step stops the chain with OPEN_LOCK_FAILED, whichever step
        // it was.
        if (executeState != BleAnswerEnum.ExecuteState.SUCCESS) {
            getPresenter().onBleFail(BleEnum.BleFailState.OPEN_LOCK_FAILED);
            return;
        }
        // Byte 4 of the answer is its data length N, read unsigned.
        int length = buffer[4] & 0xff;
        switch (cmd) {
            //READ_DATA 与 READ_SYSTEM_DATA 同为 0x11，以应答回带的类型区分
            case InstructionsConstant.INSTRUCTIONS_CMD_READ_SYSTEM_DATA:
                // Byte 6 carries the requested type. The payload starts at byte 7 and is N-2 bytes
                // long, e.g. N=10 gives 8 bytes, buffer[7] to buffer[14].
                int type = buffer[6] & 0xff;
                /*应答的数据内容*/
                byte[] payload = new byte[length - 2];
                System.arraycopy(buffer, 7, payload, 0, payload.length);
                if (type == BleInstructionsEnum.ReadDataType.DEVICE_RANDOM_NUMBER.getValue()) {
                    //第 2 步：用随机数校验设备
                    sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_DEVICE_VERIFY, payload);
                } else if (type == BleInstructionsEnum.ReadSystemDataType.MCU_UID.getValue()) {
                    // Payload bytes become text in the platform default charset.
                    workOrderInfo.setLockMcu(new String(payload));
                    //第 4 步：读系统版本号
                    sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_READ_SYSTEM_DATA,
                            new byte[]{(byte) BleInstructionsEnum.ReadSystemDataType.SYSTEM_VERSION.getValue()});
                } else if (type == BleInstructionsEnum.ReadSystemDataType.SYSTEM_VERSION.getValue()) {
                    workOrderInfo.setFirmware(new String(payload));
                    //第 5 步：读 NB-IOT 的 IMEI
                    sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_READ_SYSTEM_DATA,
                            new byte[]{(byte) BleInstructionsEnum.ReadSystemDataType.READ_NB.getValue()});
                } else if (type == BleInstructionsEnum.ReadSystemDataType.READ_NB.getValue()) {
                    // An empty IMEI ends the chain with NO_SUPPORT_NB before any key is written.
                    if (payload.length == 0) {
                        getPresenter().onBleFail(BleEnum.BleFailState.NO_SUPPORT_NB);
                        return;
                    }
                    workOrderInfo.setLockImei(new String(payload));
                    //第 6 步：设置新的 AES 密钥和向量
                    byte[] key = new byte[16];
                    byte[] iv = new byte[16];
                    random.nextBytes(key);
                    random.nextBytes(iv);
                    workOrderInfo.setLockSkey(toHex(key));
                    workOrderInfo.setLockSkeyIv(toHex(iv));
                    // 33 bytes: the type byte, then the key at 1 to 16 and the IV at 17 to 32.
                    byte[] aesData = new byte[33];
                    aesData[0] = (byte) BleInstructionsEnum.SetDataType.SET_AES_INFORMATION.getValue();
                    System.arraycopy(key, 0, aesData, 1, 16);
                    System.arraycopy(iv, 0, aesData, 17, 16);
                    sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_SET_SYSTEM_DATA, aesData);
                }
                break;
            // The verify answer's content is not checked; any successful answer moves on.
            case InstructionsConstant.INSTRUCTIONS_CMD_DEVICE_VERIFY:
                //第 3 步：读 MCU 的 UID
                sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_READ_SYSTEM_DATA,
                        new byte[]{(byte) BleInstructionsEnum.ReadSystemDataType.MCU_UID.getValue()});
                break;
            case InstructionsConstant.INSTRUCTIONS_CMD_SET_SYSTEM_DATA:
                //第 7 步：添加 6 位管理密码
                String adminPwd = String.format(Locale.US, "%06d", random.nextInt(1000000));
                workOrderInfo.setAdminPwd(adminPwd);
                // Under Android's UTF-8 default each digit is one byte, so pwdData is 7 bytes: the
                // type, then six ASCII digits.
                byte[] pwd = adminPwd.getBytes();
                byte[] pwdData = new byte[1 + pwd.length];
                pwdData[0] = (byte) BleInstructionsEnum.AddPasswordType.PASSWORD.getValue();
                System.arraycopy(pwd, 0, pwdData, 1, pwd.length);
                sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_ADD_PASSWORD, pwdData);
                break;
            case InstructionsConstant.INSTRUCTIONS_CMD_ADD_PASSWORD:
                //第 8 步：开锁
                sendData(bluetoothDevice, InstructionsConstant.INSTRUCTIONS_CMD_SWITCH_LOCK,
                        new byte[]{(byte) BleInstructionsEnum.SwitchLockAction.NORMAL_UNLOCK.getValue()});
                break;
            case InstructionsConstant.INSTRUCTIONS_CMD_SWITCH_LOCK:
                // Only the unlock answer reports success, carrying the filled-in order info.
                getPresenter().onOpenSuccess(workOrderInfo);
                break;
            // Answers to other commands are ignored.
            default:
                break;
        }
    }

    /*发送指令并记录 cmdCode 对应的命令*/
    private void sendData(BluetoothDevice device, int cmd, byte[] data) {
        // Records cmd under the current cmdCode, the same code written into the frame, before the
        // frame goes out.
        mapCmdCodeAndCmd.put(cmdCode, cmd);
        BluetoothPresenter.getInstance().sendData(device, BleInstructionsUtils.getInstructions(cmdCode, cmd, data));
    }

    /*转为大写十六进制字符串*/
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending: -1 prints as "FF" rather
            // than "FFFFFFFF".
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }
}

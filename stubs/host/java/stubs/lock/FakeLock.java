/*
 * Stand-in written for this project (test/run only): a BLE lock on Robolectric's Bluetooth shadows,
 * answering the app's lock frame protocol (service 9980, notify 9981 with descriptor 2902, write
 * 9982). A frame is F5, cmdCode (2 bytes), cmd, length N, N data bytes and a CRC-16/MODBUS (high byte
 * first); an answer's data starts with a state byte. It answers: get random number (11/32), verify
 * it (12), MCU, firmware and NB-IoT IMEI queries (11/3, 11/5, 11/12), set the AES key and IV (10/11),
 * set the admin password (1A/1) and open (B1/1). Answers come on the main looper, in packets of at
 * most 20 bytes. It keeps every packet written to it, and can be set to refuse notifications.
 */
package stubs.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class FakeLock implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    private static final UUID SERVICE = UUID.fromString("00009980-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY = UUID.fromString("00009981-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("00009982-0000-1000-8000-00805F9B34FB");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /*执行状态 (BleAnswerEnum.ExecuteState)*/
    private static final int SUCCESS = 0, DATA_VALIDATION_FAIL = 1, NO_RIGHT_TO_VISIT = 2, FAIL = 0x30, UNKNOWN_COMMAND = 0x80;

    private final String mac;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private boolean noNbModule;
    private boolean boltFails;
    private boolean notifyFails;

    /*收到的每一包，按到达顺序*/
    private final List<byte[]> packets = new ArrayList<>();

    private byte[] randomNumber;
    private boolean verified;
    private final String mcu;
    private final String firmware = "V1.0.3";
    private final String imei;
    private byte[] aesKey;
    private byte[] aesIv;
    private String adminPassword;
    private boolean opened;

    /*分包拼接中的帧*/
    private byte[] frame;

    private FakeLock(String mac) {
        this.mac = mac;
        String hex = mac.replace(":", "");
        mcu = "UID" + hex;
        imei = String.format(Locale.US, "86%013d", Long.parseLong(hex, 16) % 10000000000000L);
    }

    /**
     * Puts a lock on this MAC (upper case, with colons, as BluetoothAdapter.getRemoteDevice wants it).
     * Call it inside the test, after Robolectric has set up the application.
     */
    public static FakeLock install(String mac) {
        FakeLock lock = new FakeLock(mac);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setGattConnectionInterceptor(lock);
        return lock;
    }

    /*READ_NB 的应答不带 IMEI*/
    public FakeLock setNoNbModule(boolean noNbModule) {
        this.noNbModule = noNbModule;
        return this;
    }

    /*开锁时锁舌不动，应答 FAIL*/
    public FakeLock setBoltFails(boolean boltFails) {
        this.boltFails = boltFails;
        return this;
    }

    /*打开通知（写 2902 描述符）时应答失败*/
    public FakeLock setNotifyFails(boolean notifyFails) {
        this.notifyFails = notifyFails;
        return this;
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        // The shadow hands every written packet to onCharacteristicWrite: this callback takes them
        // and passes the rest on to the app's own callback.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, notifyFails ? BluetoothGatt.GATT_FAILURE : status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] packet = characteristic.getValue().clone();
                packets.add(packet);
                receive(g, app, notify, packet);
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        Runnable report = () -> {
            verified = false;
            frame = null;
            shadowGatt.notifyConnection(mac);
        };
        // BleConnectService calls connectGatt on its own thread and keeps the BluetoothGatt only
        // when it returns; the connection is reported on the main looper once that thread is done.
        Thread caller = Thread.currentThread();
        if (caller == Looper.getMainLooper().getThread()) {
            main.post(report);
        } else {
            new Thread(() -> {
                try {
                    caller.join();
                } catch (InterruptedException e) {
                    return;
                }
                main.post(report);
            }).start();
        }
    }

    /*
     * 拼包：以 STX 开头的包开始一帧，收满 7 + N 字节即为完整。A frame still short of its length
     * takes the next packet even when that starts with 0xF5 (a key byte can be 0xF5).
     */
    private void receive(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, byte[] packet) {
        if (frame == null && packet.length > 0 && (packet[0] & 0xff) == 0xF5) {
            frame = packet;
        } else if (frame != null) {
            byte[] joined = Arrays.copyOf(frame, frame.length + packet.length);
            System.arraycopy(packet, 0, joined, frame.length, packet.length);
            frame = joined;
        }
        if (frame != null && frame.length >= 5 && frame.length >= 7 + (frame[4] & 0xff)) {
            byte[] answer = answer(frame);
            frame = null;
            for (int i = 0; i < answer.length; i += 20) {
                byte[] chunk = Arrays.copyOfRange(answer, i, Math.min(answer.length, i + 20));
                main.post(() -> {
                    notify.setValue(chunk);
                    app.onCharacteristicChanged(gatt, notify);
                });
            }
        }
    }

    private byte[] answer(byte[] f) {
        int cmdCode = ((f[1] & 0xff) << 8) | (f[2] & 0xff);
        int cmd = f[3] & 0xff;
        int n = f[4] & 0xff;
        byte[] data = Arrays.copyOfRange(f, 5, 5 + n);
        int type = n > 0 ? data[0] & 0xff : -1;
        if ((((f[5 + n] & 0xff) << 8) | (f[6 + n] & 0xff)) != crc16(f, 5 + n)) {
            return frame(cmdCode, cmd, DATA_VALIDATION_FAIL);
        }
        if (cmd == 0x11 && type == 32) {
            randomNumber = new byte[8];
            random.nextBytes(randomNumber);
            return frame(cmdCode, cmd, SUCCESS, new byte[]{32}, randomNumber);
        }
        if (cmd == 0x12) {
            verified = randomNumber != null && Arrays.equals(data, randomNumber);
            return frame(cmdCode, cmd, verified ? SUCCESS : NO_RIGHT_TO_VISIT);
        }
        if (!verified) {
            return frame(cmdCode, cmd, NO_RIGHT_TO_VISIT);
        }
        if (cmd == 0x11 && type == 3) {
            return frame(cmdCode, cmd, SUCCESS, new byte[]{3}, mcu.getBytes());
        } else if (cmd == 0x11 && type == 5) {
            return frame(cmdCode, cmd, SUCCESS, new byte[]{5}, firmware.getBytes());
        } else if (cmd == 0x11 && type == 12) {
            return frame(cmdCode, cmd, SUCCESS, new byte[]{12}, noNbModule ? new byte[0] : imei.getBytes());
        } else if (cmd == 0x10 && type == 11 && n == 33) {
            aesKey = Arrays.copyOfRange(data, 1, 17);
            aesIv = Arrays.copyOfRange(data, 17, 33);
            return frame(cmdCode, cmd, SUCCESS, new byte[]{11});
        } else if (cmd == 0x1A && type == 1) {
            adminPassword = new String(data, 1, n - 1);
            return frame(cmdCode, cmd, SUCCESS);
        } else if (cmd == 0xB1 && type == 1) {
            opened = !boltFails;
            return frame(cmdCode, cmd, boltFails ? FAIL : SUCCESS);
        }
        return frame(cmdCode, cmd, UNKNOWN_COMMAND);
    }

    /*应答帧：STX cmdCode cmd N [状态, 内容...] CRC*/
    private static byte[] frame(int cmdCode, int cmd, int state, byte[]... parts) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(state);
        for (byte[] part : parts) {
            data.write(part, 0, part.length);
        }
        byte[] d = data.toByteArray();
        byte[] f = new byte[7 + d.length];
        f[0] = (byte) 0xF5;
        f[1] = (byte) (cmdCode >> 8);
        f[2] = (byte) cmdCode;
        f[3] = (byte) cmd;
        f[4] = (byte) d.length;
        System.arraycopy(d, 0, f, 5, d.length);
        int crc = crc16(f, 5 + d.length);
        f[5 + d.length] = (byte) (crc >> 8);
        f[6 + d.length] = (byte) crc;
        return f;
    }

    /*CRC-16/MODBUS：多项式 0xA001（反向），初值 0xFFFF*/
    static int crc16(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static String hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }

    public String mac() {
        return mac;
    }

    public List<byte[]> packets() {
        return packets;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isOpened() {
        return opened;
    }

    public String mcu() {
        return mcu;
    }

    public String firmware() {
        return firmware;
    }

    /*无 NB 模组时为 null*/
    public String imei() {
        return noNbModule ? null : imei;
    }

    /*大写十六进制，未设置时为 null*/
    public String aesKey() {
        return hex(aesKey);
    }

    public String aesIv() {
        return hex(aesIv);
    }

    public String adminPassword() {
        return adminPassword;
    }
}

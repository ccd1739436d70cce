/*
 * Stand-in written for this project (test/run only): the camera's side of a scan on Robolectric's
 * ShadowCamera. It shows the app a lock's QR label ("ANT" + MAC) as one NV21 preview frame.
 */
package stubs.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.braviza.apartmentengineering.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class QrLabelCamera {

    /*让 SurfaceView 的 holder 像屏幕上一样报告 surfaceCreated*/
    public static void surfaceCreated(SurfaceView surfaceView) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /*锁的二维码标签*/
    public static boolean showLabel(String mac) {
        return showQrCode("ANT" + mac);
    }

    /**
     * Hands one frame with this text as a QR code in its centre to the preview callback of the
     * camera that CameraManager holds. False when no camera is open; a frame that comes while the
     * app has asked for none is dropped by the app.
     */
    public static boolean showQrCode(String text) {
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        if (camera == null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        return true;
    }

    /*NV21：亮度在前（黑 0，白 255），其后半尺寸的色度为 128*/
    static byte[] frame(String text, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}

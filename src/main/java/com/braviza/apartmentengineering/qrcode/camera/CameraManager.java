/*
 * Holds the one android.hardware.Camera the scan screen uses: opens it on a SurfaceHolder, starts
 * and stops the preview, hands single preview frames (NV21, luminance first) to a Handler, and gives
 * the framing square that the viewfinder draws. Decoding reads the whole frame.
 */
package com.braviza.apartmentengineering.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    /**
     * Process-wide instance set by init; get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Context context;
    /**
     * Non-null only between a successful openDriver and closeDriver.
     */
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private boolean previewing;
    /**
     * Target of the next one-shot frame. It is set by requestPreviewFrame and cleared once a frame
     * is delivered, or when preview stops or the driver closes.
     */
    private Handler previewHandler;
    private int previewMessage;

    /**
     * 单次预览回调：把一帧数据连同预览宽高发给请求它的Handler
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Clearing the handler after sending means each request yields at most one message.
            // arg1 and arg2 are the preview size as the camera reports it, which
            // setDisplayOrientation does not change.
            if (previewHandler != null) {
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开摄像头并绑定预览界面
     *
     * @param holder 预览界面
     * @throws IOException 摄像头打不开或预览界面不可用
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none.
            Camera newCamera = Camera.open();
            if (newCamera == null) {
                throw new IOException("No camera");
            }
            try {
                newCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // Releases the half-set-up camera before rethrowing, so a failed open leaves the
                // hardware free and camera still null.
                newCamera.release();
                throw e;
            }
            Camera.Size size = newCamera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
            // 竖屏时预览画面转90度
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Only the on-screen preview turns; the frame bytes keep the camera's orientation.
            if (metrics.heightPixels > metrics.widthPixels) {
                newCamera.setDisplayOrientation(90);
            }
            camera = newCamera;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            previewHandler = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes a pending one-shot callback first, so no frame arrives after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * 请求一帧预览数据，收到后发给handler：what为message，arg1、arg2为宽高，obj为数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // When the camera is closed or not previewing, the request is dropped and the handler
        // never hears back.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 屏幕中央的正方形扫描框（屏幕坐标）
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example for a 1080×1920 screen: side 1080*5/8=675, left (1080-675)/2=202, top
            // (1920-675)/2=622, giving the rect (202, 622, 877, 1297). The value is cached, so a
            // later rotation keeps the old square.
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 整帧的亮度数据（NV21前width * height字节）
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Crops nothing: the source spans the whole width × height frame from (0, 0), unreversed,
        // so a code outside the framing square can still be read.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}

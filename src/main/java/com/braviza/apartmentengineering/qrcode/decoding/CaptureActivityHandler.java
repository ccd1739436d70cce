/*
 * Drives the scan on the main thread: starts a decode thread and the camera preview, asks the
 * camera for one frame at a time for the decode thread, asks again after a failed decode, and hands
 * the first decoded result to the fragment.
 */
package com.braviza.apartmentengineering.qrcode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.braviza.apartmentengineering.qrcode.camera.CameraManager;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    /**
     * 消息类型：DECODE发给解码线程，其余发回本Handler
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final ScanFragment fragment;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;

    public CaptureActivityHandler(ScanFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new DecodeHandler(fragment, decodeThread.getLooper(), decodeFormats, characterSet);
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        fragment.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                fragment.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // 没解出来，取下一帧
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程，等解码线程结束后返回
     */
    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // 继续
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}

/*
 * Runs on the decode thread: reads a QR code from each preview frame it gets with zxing and sends
 * the result, or the failure, to the fragment's CaptureActivityHandler.
 */
package com.braviza.apartmentengineering.qrcode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.braviza.apartmentengineering.qrcode.camera.CameraManager;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs on the decode thread's looper, so decoding never blocks the main thread.
 */
final class DecodeHandler extends Handler {

    private final ScanFragment fragment;
    /**
     * One reader is reused for every frame and only touched from this handler's thread.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(ScanFragment fragment, Looper looper, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(looper);
        this.fragment = fragment;
        // 未指定格式时只识别二维码
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // Without a character set the reader chooses the text encoding itself.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
        try {
            // decodeWithState keeps the hints set in the constructor, while decode(BinaryBitmap)
            // would reset them.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // 这一帧没有二维码
        } finally {
            // The reset runs after every attempt, success or failure, so no state carries over to
            // the next frame.
            multiFormatReader.reset();
        }
        // The fragment's handler runs on the main thread. A failure there requests the next
        // preview frame, which keeps the decode loop going until a result arrives.
        Handler handler = fragment.getCaptureActivityHandler();
        if (rawResult != null) {
            Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}

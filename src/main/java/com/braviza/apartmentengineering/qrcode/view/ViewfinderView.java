/*
 * Scan screen overlay: dims everything outside CameraManager's framing square and writes a label
 * below it.
 */
package com.braviza.apartmentengineering.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.braviza.apartmentengineering.qrcode.camera.CameraManager;

public final class ViewfinderView extends View {

    /**
     * ARGB black with alpha 0x60, about 38% opacity.
     */
    private static final int MASK_COLOR = 0x60000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String labelText;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14sp converted to pixels; at density 3 with default font scale that is 42px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is in screen coordinates, so the mask lines up when this view starts at the
        // screen's top-left.
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // 扫描框外的区域变暗
        paint.setColor(MASK_COLOR);
        // The top, left, right and bottom bands together cover everything outside the frame
        // without overlapping.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (labelText != null) {
            paint.setColor(Color.WHITE);
            // The baseline sits two text sizes below the frame, e.g. 84px below it for 42px text.
            canvas.drawText(labelText, width / 2f, frame.bottom + paint.getTextSize() * 2, paint);
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }
}

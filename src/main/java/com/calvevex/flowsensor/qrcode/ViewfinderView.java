package com.calvevex.flowsensor.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the scan frame, the area around it darkened, and the possible
 * points the decoder has found since the last draw.
 */
public class ViewfinderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> mPossibleResultPoints = new ArrayList<>();
    private int mPreviewWidth;
    private int mPreviewHeight;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The size of the camera's (landscape) frames, in which the points are given.
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        mPossibleResultPoints.add(point);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, width, top + side, mPaint);
        canvas.drawRect(0, top + side, width, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + side, top + side, mPaint);

        // The preview is shown turned by 90 degrees and stretched over the view.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.YELLOW);
        for (ResultPoint point : mPossibleResultPoints) {
            canvas.drawCircle((mPreviewHeight - point.getY()) * width / mPreviewHeight,
                    point.getX() * height / mPreviewWidth, 6, mPaint);
        }
        mPossibleResultPoints.clear();
    }
}

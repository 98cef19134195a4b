/*
 * Opens the camera in onResume and releases it in onPause. The preview starts once both the camera
 * and the surface exist: onResume starts it if the surface is already there, otherwise
 * surfaceCreated does. Each preview frame is decoded as a QR code, and the decode hints send
 * candidate points to the viewfinder for drawing. The first successful decode returns its text and
 * ends the activity.
 */
package com.calvevex.flowsensor.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvevex.flowsensor.R;
import com.calvevex.flowsensor.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the camera and returns its text in the extra "qrcodeurl".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private SurfaceHolder mHolder;
    private boolean mHasSurface = false;
    private ViewfinderView mViewfinderView;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        mViewfinderView = findViewById(R.id.viewfinder_view);
        // ZXing reports the points it finds during decoding to this callback, which passes them to
        // the viewfinder.
        mHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(mViewfinderView));
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera = Camera.open();
        // The screen is portrait, the camera's frames are landscape.
        mCamera.setDisplayOrientation(90);
        // Read once; every frame has this size, which is used both for decoding and for mapping
        // points onto the view.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mViewfinderView.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        mCamera.setPreviewCallback(this);
        // When coming back from a pause with the surface intact, the preview starts here instead
        // of in surfaceCreated.
        if (mHasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The callback is removed before release, so no frame is delivered to a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            // If the display cannot be set, no preview starts and no frames arrive.
            return;
        }
        mCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated.
        mHasSurface = false;
    }

    // Each preview frame (NV21: its luminance comes first) is decoded as a QR code.
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The crop covers the whole frame, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height,
                0, 0, mPreviewSize.width, mPreviewSize.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            setResult(RESULT_OK, new Intent().putExtra("qrcodeurl", result.getText()));
            finish();
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs after both success and failure, clearing the reader's state before the next
            // frame.
            mReader.reset();
        }
    }
}

/*
 * Shows the camera preview on a SurfaceView and tries to decode every preview frame with ZXing's
 * QRCodeReader. The camera is opened in onResume, after a runtime permission request on Android 6
 * and later, and released in onPause. The surface arrives separately through the SurfaceHolder
 * callbacks. startPreview is called from both sides and starts only when both the camera and the
 * holder exist, so they may become ready in either order. A decoded text goes to result() in an
 * Intent.
 */
package com.tortato.zc.casing.app.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortato.zc.casing.R;

import java.io.IOException;

/**
 * Scans a QR code with the camera: each preview frame is decoded until one holds a code, whose
 * text goes back to the caller under "result" with RESULT_OK. Back cancels.
 */
public class CaptureActivity extends BaseToolBarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; null means there is no surface to
     * draw on yet.
     */
    private SurfaceHolder mHolder;
    /**
     * Non-null only between openCamera and onPause.
     */
    private Camera mCamera;
    /**
     * One reader serves every frame; it is reset after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initView() {
        setTitle("扫一扫");
        ((SurfaceView) $(R.id.Preview)).getHolder().addCallback(this);
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void go() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android 6 the camera permission is granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult reacts to the first grant result whatever the request
            // code is.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result when the request was cancelled, closes the scanner.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openCamera();
        else
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera. Nulling the field lets the next onResume open the camera again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void openCamera() {
        // Returning from the permission dialog can reach this both through the permission result
        // and through onResume, and the guard keeps the camera from being opened twice.
        if (mCamera != null)
            return;
        // Camera.open() without an id opens the first back-facing camera.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null)
            return;
        try {
            // setPreviewDisplay needs an existing surface, which is why startPreview checks the
            // holder first.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after finishing has begun are skipped.
        if (isFinishing())
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used as the crop. In the camera's default NV21 preview format the
        // luminance plane comes first, which is what this source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            result(new Intent().putExtra("result", text));
        } catch (ReaderException e) {
            // No code in this frame; the next one is tried.
        } finally {
            // Reset in finally, so the reader's state is cleared whether the frame decoded or not.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not stopped here; onPause releases it.
        mHolder = null;
    }
}

package com.eldero.android.widget.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldero.android.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code with the back camera: the preview frames are decoded with ZXing one at a time
 * off the main thread, and the first code read is returned to the caller as the
 * {@link #SCAN_RESULT} extra with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Callers read the result under this exact key.
     */
    private static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * One thread decodes one frame at a time, and the reader is used only on that thread.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady = false;
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_capture_activity);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are looked for. TRY_HARDER trades speed for more thorough decoding.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        SurfaceView preview = findViewById(R.id.capture_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface still exists and surfaceCreated will not fire again, so the
        // camera is reopened here. openCamera ignores a second call.
        if (surfaceReady) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released in onPause so it is free while this screen is not in front.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Decodes still running are interrupted, and queued ones are dropped.
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera, or returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Only the preview display is turned for portrait. The frame bytes stay in sensor
            // orientation, which QR decoding tolerates.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // One-shot callbacks ask for the next frame only after the last one is decoded, so
            // frames never queue up.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // A camera left half-opened by the failure is released.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One preview frame (NV21): decoded in the background; when it holds no code the next frame
     * is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read here on the main thread while the camera is open. The worker only gets
        // plain ints.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(() -> {
            final String text = decode(data, width, height);
            runOnUiThread(() -> {
                if (text != null) {
                    handleResult(text);
                } else if (this.camera != null) {
                    this.camera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    /**
     * The text of the QR code in a camera frame (its luminance plane comes first, as in NV21), or
     * null when none is found.
     */
    String decode(byte[] frame, int width, int height) {
        // Only the first width*height bytes, the Y plane, are read. A 1280x720 frame uses 921600
        // bytes. The whole frame is searched, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries into the
            // next frame.
            reader.reset();
        }
    }

    /**
     * Returns the scanned text to the caller and closes the scanner (once).
     */
    void handleResult(String text) {
        // A decode still in flight may finish after the first result. Only the first one is
        // returned.
        if (finished) {
            return;
        }
        finished = true;
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}

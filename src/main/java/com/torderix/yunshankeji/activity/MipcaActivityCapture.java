/*
 * Scans a barcode from the live camera preview. The camera is opened in onResume and released in
 * onPause. Each preview frame goes to one MultiFormatReader limited to QR, EAN-13 and Code 128.
 * The first frame that decodes ends the activity with RESULT_OK and the text in the "result"
 * extra. The preview is started from onResume and again from surfaceCreated when a camera is open.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览的每一帧用zxing解码，扫到后把内容放在"result"里返回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "MipcaActivityCapture";

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader serves every frame. Its hints are set once in onCreate, and it is reset after
     * each decode attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        PrefixHeader.setActionBarTitle(findViewById(android.R.id.content), "扫一扫");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128));
        reader.setHints(hints);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera", e);
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            // camera stays null, so surfaceCreated and onPause skip it.
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release, so no further frame reaches this activity
            // through a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            // An IOException is only logged, and the preview is started anyway.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay", e);
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null when opening failed or after onPause, and the preview then waits for the
        // next onResume.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size is read from the camera parameters on every frame, so the decode always
        // matches the current preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            handleDecode(text);
        }
    }

    /** 解码一帧（NV21，前width*height个字节是亮度），没有码时返回null */
    private String decode(byte[] data, int width, int height) {
        try {
            // The source covers the whole frame with no crop and no mirroring, and reads only the
            // luminance plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Resets the reader in every case, so no state carries over from one frame to the
            // next.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        Log.i(TAG, "handleDecode:" + text);
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}

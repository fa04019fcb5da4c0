/*
 * Scans a QR code from the camera preview and returns its text to the caller. The surface
 * callbacks drive the camera: surfaceCreated opens it and starts the preview with this activity as
 * the frame listener, onPreviewFrame tries to decode each frame, and either surfaceDestroyed or a
 * successful decode releases it. The camera field is shared by these callbacks and is reset to
 * null on release.
 */
package com.brabelia.client.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码, 扫到后以 RESULT_OK 返回, 内容放在 "code" 中
 */
public class ZingCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Set in surfaceCreated and cleared by releaseCamera.
     */
    private Camera camera;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zing_code);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("扫一扫");
        SurfaceView surface_view = (SurfaceView) findViewById(R.id.surface_view);
        surface_view.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Turns the on-screen preview 90 degrees for portrait; the frame bytes given to
            // onPreviewFrame are not rotated by this call.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            CommToast.showToast(this, "无法打开相机");
            // Any failure, such as the camera not opening, shows a toast and leaves the screen.
            ScreenSwitch.finish(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decodes the whole frame: the luminance source reads the first width*height bytes, the Y
        // plane of the default NV21 preview data, with no cropping.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String code = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Released before finishing, so no further frames are decoded after a code has been
            // read.
            releaseCamera();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            ScreenSwitch.finish(this, bundle, RESULT_OK);
        } catch (ReaderException e) {
            // 这一帧没有二维码, 等下一帧
        }
    }

    /**
     * A second call does nothing because the field is nulled. The preview callback is detached
     * before the preview stops.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            ScreenSwitch.finish(this);
        }
    }
}

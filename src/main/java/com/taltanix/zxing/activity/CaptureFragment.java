/*
 * Opens the camera when the preview surface appears and switches on continuous focus where the
 * device supports it. It turns the displayed preview 90 degrees and registers itself to receive
 * frames; the camera is released when the surface goes away. Each frame's luminance plane is
 * binarized and decoded by one QRCodeReader that is reused for every frame. After an invalid code,
 * frame delivery stops for INVALID_PAUSE_MS and resumes only if the same camera is still open.
 * Argument flags decide how the decoded text is classified before it reaches the scan callback.
 */
package com.taltanix.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltanix.sdk.R;

import java.util.List;

/**
 * Shows the camera preview and reads QR codes from its NV21 frames. A frame without a code is
 * skipped; a code that cannot be read gives onScanInvalid; a read code gives onScanResult, after
 * which no more frames are read.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Receives the exception when opening or starting the camera fails.
     */
    public interface ErrorCallback {
        void callBack(Exception e);
    }

    /** Frames are read again this long after an invalid code, once its message has been shown. */
    private static final long INVALID_PAUSE_MS = 2000;

    /**
     * Null whenever no camera is held; the delayed resume compares against it.
     */
    Camera camera;
    private CodeUtils.ScanCallback scanCallback;
    private ErrorCallback errorCallback;
    private final QRCodeReader reader = new QRCodeReader();

    public void setScanCallback(CodeUtils.ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        view.findViewById(R.id.tv_capture_explain).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CaptureExplainActivity.class);
            // The flag is false when the fragment has no arguments.
            intent.putExtra("isGMeetScan", getArguments() != null && getArguments().getBoolean("isGMeetScan"));
            startActivity(intent);
        });
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The supported focus modes can be null, and parameters are written back only when
            // continuous-picture focus is supported, so other devices keep their defaults.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // This rotates only what is shown; frame bytes still arrive in sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases whatever was opened before the failure, so the camera is not left held, and
            // then reports the exception.
            closeCamera();
            if (errorCallback != null) {
                errorCallback.callBack(e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The frame callback is cleared before stopping so that no frame is delivered for a
            // camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // In an NV21 frame the first width×height bytes are the luminance plane, so a 640×480
        // preview decodes from the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code in this frame: the callback stays registered and the next frame is tried.
            return;
        } catch (ChecksumException | FormatException e) {
            camera.setPreviewCallback(null);
            getView().postDelayed(() -> {
                // closeCamera sets the field to null and reopening gives a new object, so a camera
                // released during the pause is never re-registered.
                if (this.camera == camera) {
                    camera.setPreviewCallback(this);
                }
            }, INVALID_PAUSE_MS);
            if (scanCallback != null) {
                scanCallback.onScanInvalid();
            }
            return;
        } finally {
            // Runs on every path, clearing reader state between frames.
            reader.reset();
        }
        // After a successful read the callback is never set again, so scanning ends here.
        camera.setPreviewCallback(null);
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        String text = result.getText();
        if (scanCallback != null) {
            scanCallback.onScanResult(barcode, getType(text), text);
        }
    }

    /**
     * 1 for a server address "http(s):host:port" in a login scan, 4 for a web address in a url
     * scan, otherwise 0 (the text itself).
     */
    private int getType(String text) {
        Bundle args = getArguments();
        if (args != null && args.getBoolean("isLoginScan") && text.matches("https?:[^:/\\s]+:\\d+")) {
            return 1;
        }
        if (args != null && args.getBoolean("isUrlScan") && text.matches("https?://\\S+")) {
            return 4;
        }
        return 0;
    }
}

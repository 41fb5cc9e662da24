// Stand-in for the scanner module's QRCodeView. The "camera" sees the image file named by the setting
// slzl.scan.image: startSpot decodes the QR code in it (zxing) and hands the text to the Delegate on
// the main thread, or reports onScanQRCodeOpenCameraError when there is no readable image or no code.
// A line of text shows the camera / flashlight state.
package com.fenrelia.bscanner.qrcodecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each startSpot decodes once and answers once, and an image without a code is reported as a
 * camera error, whereas the library keeps scanning preview frames until it finds a code and
 * reports that error only when the camera cannot be opened.
 */
public class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final TextView state;
    private Delegate delegate;
    private boolean camera, scanRect, flashlight, spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new TextView(context);
        state.setGravity(Gravity.CENTER);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        camera = true;
        showState();
    }

    public void stopCamera() {
        camera = false;
        spotting = false;
        flashlight = false;
        showState();
    }

    public void showScanRect() {
        scanRect = true;
        showState();
    }

    /**
     * The flashlight here is only a flag shown in the state text; no torch is switched on, unlike
     * the library, which turns on the camera's flash.
     */
    public void openFlashlight() {
        flashlight = true;
        showState();
    }

    public void closeFlashlight() {
        flashlight = false;
        showState();
    }

    public void startSpot() {
        spotting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!spotting || delegate == null) return;
                String text = decode(System.getProperty("slzl.scan.image"));
                if (text != null) delegate.onScanQRCodeSuccess(text);
                else delegate.onScanQRCodeOpenCameraError();
            }
        });
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private static String decode(String path) {
        if (path == null) return null;
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void showState() {
        state.setText(!camera ? "相机已关闭" : (scanRect ? "将二维码放入框内" : "相机已打开")
                + (flashlight ? "（闪光灯已打开）" : ""));
    }
}

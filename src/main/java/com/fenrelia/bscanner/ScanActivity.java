/*
 * Scans codes with a ZXing camera view and hands the decoded text back to the activity that
 * started it. initGui binds the view and registers this activity as its delegate. onStart starts
 * the camera, shows the scan frame and begins spotting. onStop stops the camera and onDestroy
 * releases the view. On success the result goes into the "scan" extra with result code 1, the
 * phone vibrates, spotting stops and the activity finishes. The title bar offers back and a
 * flashlight toggle.
 */
package com.fenrelia.bscanner;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.melbevan.android.base.LYBaseActivity;
import com.melbevan.logs.Logs;
import com.fenrelia.bscanner.qrcodecore.QRCodeView;
import com.fenrelia.bscanner.zxing.ZXingView;

public class ScanActivity extends LYBaseActivity implements QRCodeView.Delegate {
    private QRCodeView mQRCodeView;
    /**
     * Tracks the torch state this activity last set; it starts true, so the first tap on "light"
     * opens the flashlight.
     */
    private boolean flashlightOff = true;

    @Override
    protected int getContentLayout() {
        return R.layout.scan;
    }

    @Override
    protected void initGui() {
        // onStart, onStop and onDestroy all dereference this field, so it must be set here before
        // any of them runs.
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void initAction() {
        LinearLayout title_bar_ll = (LinearLayout) findViewById(R.id.title_bar_ll);

        initTitleBar("扫一扫", title_bar_ll, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        }, "light", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the call, so it reflects the requested state even if the
                // flashlight call fails.
                if (flashlightOff) {
                    flashlightOff = false;
                    mQRCodeView.openFlashlight();
                } else {
                    flashlightOff = true;
                    mQRCodeView.closeFlashlight();
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void noNet() {

    }

    @Override
    protected void hasNet() {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Logs.d("result:" + result);
        Intent intent  = new Intent();
        intent.putExtra("scan",result);
        // Callers must read result code 1 and the "scan" extra to get the decoded text.
        setResult(1,intent);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
        mQRCodeView.stopSpot();
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logs.d("打开相机出错");
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }
}

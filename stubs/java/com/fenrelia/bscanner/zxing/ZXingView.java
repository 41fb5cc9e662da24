// Stand-in for the scanner module's ZXingView: the QRCodeView stand-in, decoding with zxing.
package com.fenrelia.bscanner.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrelia.bscanner.qrcodecore.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

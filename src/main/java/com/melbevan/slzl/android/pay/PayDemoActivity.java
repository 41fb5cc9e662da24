package com.melbevan.slzl.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class PayDemoActivity extends Activity {
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Runs the payment off the main thread and sends its result map to handler as
     * Message(what = SDK_PAY_FLAG, obj = Map<String, String>).
     */
    public static void payV2(final Activity activity, final Handler handler) {
        final String orderInfo = "method=alipay.trade.app.pay&charset=utf-8&version=1.0&out_trade_no="
                + System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}

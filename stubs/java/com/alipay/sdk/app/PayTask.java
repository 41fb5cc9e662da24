// Stand-in for the Alipay SDK's PayTask. No payment service is reachable here, so every payment
// answers unpaid (resultStatus 6001). Tests may replace PayTask.answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public interface Answer {
        Map<String, String> pay(String orderInfo);
    }

    public static Answer answer = new Answer() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            return result;
        }
    };

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer.pay(orderInfo);
    }
}

/*
 * Copies the two fields of a payment result map; rawResult must be non-null, and a key missing
 * from it leaves its getter returning null.
 */
package com.melbevan.slzl.android.pay;

import java.util.Map;

/**
 * 支付结果：resultStatus（"9000"为成功）、result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

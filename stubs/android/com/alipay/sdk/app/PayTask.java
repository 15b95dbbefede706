package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here): no payment is
 * ever made, so payV2 always answers unpaid, with the status of a cancelled payment.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments, while Alipay's payV2 pays the order they describe.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}

package com.vondear.rxtools.module.alipay;

import java.util.Map;

/**
 * Stand-in for RxTool's PayResult (no registry serves RxTool): reads the map that PayTask.payV2
 * answers.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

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

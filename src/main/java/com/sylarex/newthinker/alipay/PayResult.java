/*
 * Keeps resultStatus and result from the map PayTask.payV2 returns. For a null map both getters
 * return null.
 */
package com.sylarex.newthinker.alipay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String resultInfo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        resultInfo = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}

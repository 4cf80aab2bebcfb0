package com.syteza.ngaripatient.wxapi;

import java.util.Map;

/**
 * The result map the Alipay pay call returns. resultStatus "9000" means paid, "8000" that the
 * result is still being confirmed; anything else is a failure.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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

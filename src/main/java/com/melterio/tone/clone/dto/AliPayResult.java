/*
 * Copies the resultStatus and result entries out of a payment's raw result map once, when the
 * object is built, and exposes them read-only.
 */
package com.melterio.tone.clone.dto;

import java.util.Map;

/**
 * The map PayTask.payV2 returns; resultStatus "9000" means paid.
 */
public class AliPayResult {

    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null.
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

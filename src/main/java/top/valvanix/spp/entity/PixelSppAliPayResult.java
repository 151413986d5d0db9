/*
 * Turns a raw string map of payment results into three fields. The constructor copies the values
 * under the keys "resultStatus", "result" and "memo" and ignores every other key. The getters and
 * toString only read those fields back.
 */
package top.valvanix.spp.entity;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class PixelSppAliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PixelSppAliPayResult(Map<String, String> rawResult) {
        // With a null map the constructor returns at once, so all three getters return null. A map
        // without one of the three keys leaves that field null in the same way.
        if (rawResult == null) {
            return;
        }

        // The loop goes through each key and compares it with TextUtils.equals, which tolerates a
        // null key. Unrecognised keys fall through every branch and change nothing.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, status "9000", memo "" and result null give
        // "resultStatus={9000};memo={};result={null}".
        sb.append("resultStatus={").append(resultStatus).append("};memo={")
                .append(memo).append("};result={").append(result)
                .append("}");
        return sb.toString();
    }
}

/*
 * Reads the resultStatus value out of AliPay's raw answer; a null answer, or one without that key,
 * leaves it null.
 */
package com.jaldedor.o2o.buyer.android.utils;

/**
 * 描述：解析支付宝返回的结果，格式为 resultStatus={...};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
    }

    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        // The added ";" lets a key at the very start match like one after a separator, and the
        // index found equals the key's index in rawResult.
        int start = (";" + rawResult).indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        // The value ends at the first "};", or at the last "}" when the key comes last, as in
        // "...;resultStatus={8000}".
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

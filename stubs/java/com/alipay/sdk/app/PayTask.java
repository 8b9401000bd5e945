/*
 * Stand-in for the AliPay SDK's PayTask (a billing service that can't be had here). It answers unpaid: pay() ends
 * with status 6001 (cancelled) and checkAccountIfExist() finds no account, unless a test's own call set otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status that pay() answers; set by tests only. */
    public static String resultStatus = "6001";
    /** Whether an AliPay account is on the device; set by tests only. */
    public static boolean accountExists = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={AliPay stand-in};result={" + orderInfo + "}";
    }

    public boolean checkAccountIfExist() {
        return accountExists;
    }

    /**
     * Fixed here; the real SDK reports its version.
     */
    public String getVersion() {
        return "stand-in";
    }
}

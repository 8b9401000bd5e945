/*
 * Holds the ready-made AliPay order string that the pay server returns in its payInfo JSON field.
 */
package com.jaldedor.o2o.buyer.android.utils;

/**
 * 描述：服务器返回的支付宝支付请求
 */
public class AliPayInfo {

    /**
     * 拼接好的支付请求
     */
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}

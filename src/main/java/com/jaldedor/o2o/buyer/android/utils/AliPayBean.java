/*
 * Holds the fields of an AliPay order as plain strings, exposed only through getters; nothing in
 * this class assigns them, so each stays null until something outside it fills the fields.
 */
package com.jaldedor.o2o.buyer.android.utils;

/**
 * 描述：支付宝支付订单数据
 */
public class AliPayBean {

    private String partner;
    private String sellerId;
    private String outTradeNo;
    private String subject;
    private String body;
    /**
     * Kept as text, so an amount such as "0.01" stays exactly as it was given.
     */
    private String totalFee;
    private String notifyUrl;
    private String service;
    private String paymentType;
    private String inputCharset;
    private String itBPay;
    /**
     * The signature over the other order fields; signType names its method, which is MD5 in the
     * order strings PayServer produces.
     */
    private String sign;
    private String signType;

    public String getPartner() {
        return partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getService() {
        return service;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getInputCharset() {
        return inputCharset;
    }

    public String getItBPay() {
        return itBPay;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }
}

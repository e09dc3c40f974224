/*
 * Payment methods, each pairing a code with a Chinese display name. Every code is upper case
 * except wechat's "WeChat", so case-sensitive matching must use that spelling exactly.
 */
package com.quanodex.platform.work.entity;

/**
 * 实收方式类型
 */
public enum PaidMethodEnum {
    cash("CASH","现金"),pos("POS","POS刷卡"),feedback_refund("FEEDBACK_REFUND","退费返还"),
    ectronic_account("ELECTRONIC_ACCOUNT","电子账户"),other_payway("OTHER_PAYWAY","其他收款"),bank_pay("BANK_PAY","银行汇款"),
    alipay("ALIPAY","支付宝支付"),wechat("WeChat","微信支付");

    private PaidMethodEnum(String value,String name){
        this.value=value;
        this.name=name;
    }

    public String value;
    public String name;
}

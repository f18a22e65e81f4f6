/*
 * Carries two string values, an order number and a fee. Both are stored and returned unchanged,
 * with no parsing or checks, so any arithmetic on the fee needs a conversion by the caller.
 */
package com.albetia.drivelearn.model;

/**
 * 申请补考返回
 */
public class WjhReTestApplyPayModel {

    private String retest_order_sn;// 订单号
    private String retest_fees;// 补考费用

    public String getRetest_fees() {
        return retest_fees;
    }

    public void setRetest_fees(String retest_fees) {
        this.retest_fees = retest_fees;
    }

    public String getRetest_order_sn() {
        return retest_order_sn;
    }

    public void setRetest_order_sn(String retest_order_sn) {
        this.retest_order_sn = retest_order_sn;
    }
}

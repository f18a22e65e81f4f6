/*
 * Holds the seven WeChat payment parameters as read-only strings, one for each PayReq field.
 */
package com.albetia.drivelearn.model;

/**
 * 微信支付参数（hybridpaycashier pay_type=2），逐项填入 PayReq。
 */
public class WXRechargeModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    /**
     * timestamp stays a string, which is the type PayReq uses for it, so it is copied across
     * without conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

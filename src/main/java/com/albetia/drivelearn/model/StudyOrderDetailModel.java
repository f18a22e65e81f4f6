/*
 * Holds one study-hour package order in full, as read-only fields: the order ids and state, the
 * package title, the hours granted, the unit price, the quantity, the total and the image.
 */
package com.albetia.drivelearn.model;

/**
 * 学时订单详情（studyhourorderinfo）。order_state："1" 待付款，"2" 已付款，"3" 已取消。
 */
public class StudyOrderDetailModel {

    private String order_id;
    private String order_sn;
    private String order_state;
    private String order_state_str;
    private String add_time;
    private String package_title;
    private String give_study_hour;
    /**
     * price, buy_num and total_fees are separate strings, and nothing here checks that the total
     * equals price times quantity. For example, a price of 50 with buy_num 2 should give a total
     * of 100, but the class does not verify this, so total_fees is whatever was received.
     */
    private String price;
    private String buy_num;
    private String total_fees;
    private String thum_bimg;// 套餐图片

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_state_str() {
        return order_state_str;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPackage_title() {
        return package_title;
    }

    public String getGive_study_hour() {
        return give_study_hour;
    }

    public String getPrice() {
        return price;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getTotal_fees() {
        return total_fees;
    }

    public String getThum_bimg() {
        return thum_bimg;
    }
}

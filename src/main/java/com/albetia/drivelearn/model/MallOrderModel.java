/*
 * Holds one points-mall exchange order. order_state, order_state_str and refund_state are the only
 * settable fields, so a list can update an order's progress and refund status in place while the
 * goods, price and delivery data stay as received.
 */
package com.albetia.drivelearn.model;

/**
 * 积分商城兑换订单（exchangerecordlist）。
 * order_state：1 待付款，2 已付款，3 已发货，4 已收货，5 已取消，6 已关闭；不能为空。
 * refund_state：1 无退款，2 申请退款中，其它 已退款。
 */
public class MallOrderModel {

    private String exchange_record_id;
    private String order_sn;
    /**
     * order_state and order_state_str are independent fields; changing one leaves the other stale,
     * so the two must be updated together.
     */
    private String order_state;
    private String order_state_str;
    private String refund_state;
    private String delivery_type;// 1 自提
    /**
     * Because of this flag, only one price field matters for each order: with exchange_type "1"
     * the price is in points, and with any other value it is in study_hour.
     */
    private String exchange_type;// 1 积分兑换，其它 学时兑换
    private String points;
    private String study_hour;
    private String thumb_img;
    private String point_goods_name;
    private String point_goods_id;

    public String getExchange_record_id() {
        return exchange_record_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_str() {
        return order_state_str;
    }

    public void setOrder_state_str(String order_state_str) {
        this.order_state_str = order_state_str;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getPoints() {
        return points;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getPoint_goods_name() {
        return point_goods_name;
    }

    public String getPoint_goods_id() {
        return point_goods_id;
    }
}

/*
 * Represents one row of the practice-booking list, a shorter form of the detail record that uses
 * the same order keys. Only order_state and order_state_name have setters, so a row can change its
 * state and label in place while the coach and time data stay as received.
 */
package com.albetia.drivelearn.model;

/**
 * 我的练车记录列表中的一条（myappointmentorderlist）。order_state 取 "1".."7"，不能为空。
 */
public class CarNoteModel {

    private String order_id;
    private String order_sn;
    private String order_state;// 订单状态
    private String order_state_name;// 状态文字
    private String head_image;// 教练头像
    private String nick_name;// 教练名
    private String appointment_time;// 预约日期
    private String start_time;
    private String end_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    /**
     * Setting order_state does not update order_state_name, and the reverse is also true; if only
     * one is changed, the shown label and the state code will disagree.
     */
    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}

/*
 * Carries one practice-drive booking in full: order identity and state, coach, car, place and time
 * slot. Every value is a String, including coordinates and times, and nothing is parsed or
 * checked, so empty or null values reach callers unchanged. The class has getters but no setters
 * or constructor, so it offers no way to change a record after it is built.
 */
package com.albetia.drivelearn.model;

/**
 * 练车记录详情（myappointmentorderinfo）。lat、lng 是字符串，原样交给地图页。
 */
public class CarNoteDetailModel {

    private String order_id;
    private String order_sn;
    private String order_state;
    private String order_state_name;
    private String add_time;
    private String nick_name;// 教练名
    private String login_name;// 教练电话
    private String head_image;
    /**
     * This coach id is a separate string from login_name, and nothing in this class ties the two
     * together.
     */
    private String coach_user_id;
    private String car_subject_type_name;
    private String car_type_name;
    private String address_detail;
    private String lat;
    private String lng;
    /**
     * appointment_time holds the booked date, while start_time and end_time bound the slot; all
     * three stay as unparsed text, so any comparison or ordering is left to the caller.
     */
    private String appointment_time;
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

    public String getOrder_state_name() {
        return order_state_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getCoach_user_id() {
        return coach_user_id;
    }

    public String getCar_subject_type_name() {
        return car_subject_type_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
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

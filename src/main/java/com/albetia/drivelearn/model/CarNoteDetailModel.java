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
    private String coach_user_id;
    private String car_subject_type_name;
    private String car_type_name;
    private String address_detail;
    private String lat;
    private String lng;
    private String appointment_time;
    private String start_time;
    private String end_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getCoach_user_id() {
        return coach_user_id;
    }

    public void setCoach_user_id(String coach_user_id) {
        this.coach_user_id = coach_user_id;
    }

    public String getCar_subject_type_name() {
        return car_subject_type_name;
    }

    public void setCar_subject_type_name(String car_subject_type_name) {
        this.car_subject_type_name = car_subject_type_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}

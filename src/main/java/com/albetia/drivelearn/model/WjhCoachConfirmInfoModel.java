/*
 * Holds the coach details shown before a booking is confirmed: name, phone, subject type, car
 * type, practice place and school, all as read-only strings. It has the same coach fields as
 * CarNoteDetailModel but no order, time or coordinate data.
 */
package com.albetia.drivelearn.model;

/**
 * 确认预约页的教练信息（confirmorderinfo）。
 */
public class WjhCoachConfirmInfoModel {

    private String nick_name;
    private String login_name;// 教练电话
    private String car_subject_type_name;
    private String car_type_name;
    private String address_detail;// 练车地点
    private String driving_school_name;

    public String getNick_name() {
        return nick_name;
    }

    public String getLogin_name() {
        return login_name;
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

    public String getDriving_school_name() {
        return driving_school_name;
    }
}

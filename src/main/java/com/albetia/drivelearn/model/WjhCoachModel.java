/*
 * Describes one coach in a list: image, name, user id, booking count, a gold medal flag, teaching
 * age, car type and average score. Every field is a string that starts null, so numbers and flags
 * reach callers as raw text.
 */
package com.albetia.drivelearn.model;

/**
 * 教练列表
 */

public class WjhCoachModel {
    private String head_image;
    private String nick_name;
    private String user_id;
    /**
     * appointment_count, educate_age and avg_scores are numeric in meaning but stored as strings,
     * so sorting or comparing them requires parsing, and a null or non-numeric value must be
     * handled by the caller.
     */
    private String appointment_count;
    /**
     * The gold medal flag is a string, not a boolean; this class does not interpret its values.
     */
    private String is_gold_medal;
    private String educate_age;
    private String car_type_name;
    private String avg_scores;

    /**
     * Each accessor below only returns or assigns its field with no conversion or null check.
     */
    public String getAvg_scores() {
        return avg_scores;
    }

    public void setAvg_scores(String avg_scores) {
        this.avg_scores = avg_scores;
    }

    public String getAppointment_count() {
        return appointment_count;
    }

    public void setAppointment_count(String appointment_count) {
        this.appointment_count = appointment_count;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getEducate_age() {
        return educate_age;
    }

    public void setEducate_age(String educate_age) {
        this.educate_age = educate_age;
    }

    public String getIs_gold_medal() {
        return is_gold_medal;
    }

    public void setIs_gold_medal(String is_gold_medal) {
        this.is_gold_medal = is_gold_medal;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

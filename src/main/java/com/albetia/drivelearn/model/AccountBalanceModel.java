/*
 * Holds an account's balance figures and flags as strings, each behind a plain getter and setter.
 */
package com.albetia.drivelearn.model;

public class AccountBalanceModel {
    /**
     * No field has a default, so every getter returns null until its setter runs.
     */
    private String user_id;
    private String study_hour;
    private String frozen_fees;
    /**
     * Amounts are strings, so any arithmetic or comparison needs parsing first, and the caller
     * must handle null or non-numeric text.
     */
    private String user_fees;
    private String scores;
    /**
     * The is_ fields are strings rather than booleans, so checks on them compare text values.
     */
    private String is_inside_employee;
    private String is_pay_pass_word;
    /**
     * special_study_hour is kept apart from study_hour, and setting one leaves the other
     * unchanged.
     */
    private String special_study_hour;

    public String getSpecial_study_hour() {
        return special_study_hour;
    }

    public void setSpecial_study_hour(String special_study_hour) {
        this.special_study_hour = special_study_hour;
    }

    public String getIs_pay_pass_word() {
        return is_pay_pass_word;
    }

    public void setIs_pay_pass_word(String is_pay_pass_word) {
        this.is_pay_pass_word = is_pay_pass_word;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_inside_employee() {
        return is_inside_employee;
    }

    public void setIs_inside_employee(String is_inside_employee) {
        this.is_inside_employee = is_inside_employee;
    }

    public String getFrozen_fees() {
        return frozen_fees;
    }

    public void setFrozen_fees(String frozen_fees) {
        this.frozen_fees = frozen_fees;
    }
}

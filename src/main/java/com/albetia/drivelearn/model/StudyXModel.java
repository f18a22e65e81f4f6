/*
 * Records one study-hour change: its type text, the change as display text, a note, the balance
 * after the change and when it happened.
 */
package com.albetia.drivelearn.model;

/**
 * 学时明细（rechargerecordlist / specialrechargerecordlist）。
 */
public class StudyXModel {

    private String type_str;
    /**
     * The change is kept only as preformatted text, so no arithmetic is done on it.
     */
    private String change_study_hour_str;
    private String memo;
    private String user_study_hour;// 变化后的学时
    private String add_time;

    public String getType_str() {
        return type_str;
    }

    public String getChange_study_hour_str() {
        return change_study_hour_str;
    }

    public String getMemo() {
        return memo;
    }

    public String getUser_study_hour() {
        return user_study_hour;
    }

    public String getAdd_time() {
        return add_time;
    }
}

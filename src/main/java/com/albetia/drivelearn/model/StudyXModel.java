package com.albetia.drivelearn.model;

/**
 * 学时明细（rechargerecordlist / specialrechargerecordlist）。
 */
public class StudyXModel {

    private String type_str;
    private String change_study_hour_str;
    private String memo;
    private String user_study_hour;// 变化后的学时
    private String add_time;

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getChange_study_hour_str() {
        return change_study_hour_str;
    }

    public void setChange_study_hour_str(String change_study_hour_str) {
        this.change_study_hour_str = change_study_hour_str;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUser_study_hour() {
        return user_study_hour;
    }

    public void setUser_study_hour(String user_study_hour) {
        this.user_study_hour = user_study_hour;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}

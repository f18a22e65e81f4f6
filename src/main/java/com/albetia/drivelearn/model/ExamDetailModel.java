package com.albetia.drivelearn.model;

/**
 * 考试预约详情（appointmentexaminfo）。
 */
public class ExamDetailModel {

    private String add_time;
    private String exam_room_name;// 考场
    private String exam_account;
    private String exam_pwd;
    private String user_name;
    private String user_tel;
    private String deal_state_str;// 处理状态文字
    private String memo;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getExam_room_name() {
        return exam_room_name;
    }

    public void setExam_room_name(String exam_room_name) {
        this.exam_room_name = exam_room_name;
    }

    public String getExam_account() {
        return exam_account;
    }

    public void setExam_account(String exam_account) {
        this.exam_account = exam_account;
    }

    public String getExam_pwd() {
        return exam_pwd;
    }

    public void setExam_pwd(String exam_pwd) {
        this.exam_pwd = exam_pwd;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getDeal_state_str() {
        return deal_state_str;
    }

    public void setDeal_state_str(String deal_state_str) {
        this.deal_state_str = deal_state_str;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

/*
 * Holds one exam booking's details as read-only strings: when it was added, the exam room, the
 * exam account and password, the applicant's name and phone, the handling state text and a note.
 */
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
    /**
     * Only the display text of the handling state is kept, with no numeric code, so any check on
     * the state can only compare this text.
     */
    private String deal_state_str;// 处理状态文字
    private String memo;

    public String getAdd_time() {
        return add_time;
    }

    public String getExam_room_name() {
        return exam_room_name;
    }

    public String getExam_account() {
        return exam_account;
    }

    public String getExam_pwd() {
        return exam_pwd;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public String getDeal_state_str() {
        return deal_state_str;
    }

    public String getMemo() {
        return memo;
    }
}

/*
 * Holds one referred student's avatar, nickname, login name, study state and enrolment time.
 */
package com.albetia.drivelearn.model;

/**
 * 我推荐的学员（userrecommendlist）。study_state 是 R.array.suggest_state 的下标。
 */
public class MySuggestModel {

    private String head_image;
    private String nick_name;
    private String login_name;
    /**
     * The value is stored as text, so it must be parsed to an int before it can index the array; a
     * non-numeric or out-of-range value fails at that step.
     */
    private String study_state;
    private String enroll_time;

    public String getHead_image() {
        return head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getStudy_state() {
        return study_state;
    }

    public String getEnroll_time() {
        return enroll_time;
    }
}

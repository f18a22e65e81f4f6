package com.albetia.drivelearn.model;

/**
 * 我推荐的学员（userrecommendlist）。study_state 是 R.array.suggest_state 的下标。
 */
public class MySuggestModel {

    private String head_image;
    private String nick_name;
    private String login_name;
    private String study_state;
    private String enroll_time;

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

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getStudy_state() {
        return study_state;
    }

    public void setStudy_state(String study_state) {
        this.study_state = study_state;
    }

    public String getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(String enroll_time) {
        this.enroll_time = enroll_time;
    }
}

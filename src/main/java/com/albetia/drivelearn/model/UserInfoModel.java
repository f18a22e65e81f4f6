/*
 * Holds one user's profile and account strings: ids, display name and image, a QR code link, exam
 * login fields, login name and a study state. Each field is a plain string that starts null, with
 * one getter and setter pair per field and no validation.
 */
package com.albetia.drivelearn.model;

public class UserInfoModel {
    private String user_id;
    private String head_image;
    private String nick_name;
    private String qr_code_url;
    /**
     * The exam account and password are stored as plain strings, returned unchanged by their
     * getters, like every other field here.
     */
    private  String exam_account;
    private  String exam_pwd;
    private  String   login_name;
    /**
     * The study state is kept as text; any mapping from its values to a meaning happens outside
     * this class.
     */
    private  String study_state;

    public String getStudy_state() {
        return study_state;
    }

    public void setStudy_state(String study_state) {
        this.study_state = study_state;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getExam_pwd() {
        return exam_pwd;
    }

    public void setExam_pwd(String exam_pwd) {
        this.exam_pwd = exam_pwd;
    }

    public String getExam_account() {
        return exam_account;
    }

    public void setExam_account(String exam_account) {
        this.exam_account = exam_account;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

package com.albetia.drivelearn.model;

/**
 * “我的”页用户信息（userinfomyself）。driving_schedule 是学车进度 "1".."9"，不能为空。
 */
public class UserCenterModel {

    private String nick_name;
    private String head_image;
    private String qr_code_url;
    private String driving_schedule;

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

    public String getQr_code_url() {
        return qr_code_url;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }

    public String getDriving_schedule() {
        return driving_schedule;
    }

    public void setDriving_schedule(String driving_schedule) {
        this.driving_schedule = driving_schedule;
    }
}

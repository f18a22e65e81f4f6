/*
 * Holds the profile shown on the user page: nickname, avatar, QR code URL and driving progress.
 */
package com.albetia.drivelearn.model;

/**
 * “我的”页用户信息（userinfomyself）。driving_schedule 是学车进度 "1".."9"，应答里没有时为 null。
 */
public class UserCenterModel {

    private String nick_name;
    private String head_image;
    private String qr_code_url;
    /**
     * The progress is kept as text, so it can only be compared as a string or parsed to a number
     * after a null check.
     */
    private String driving_schedule;

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public String getDriving_schedule() {
        return driving_schedule;
    }
}

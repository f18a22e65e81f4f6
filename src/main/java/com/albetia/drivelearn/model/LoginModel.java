/*
 * Holds the four user fields returned on sign-in or registration; they are readable but not
 * settable, so the object is saved as received.
 */
package com.albetia.drivelearn.model;

/**
 * 登录、注册返回的用户信息，整个交给 UserInfoUtils.saveUserInfo 保存。
 */
public class LoginModel {

    private String user_id;
    private String login_name;
    private String nick_name;
    private String head_image;

    public String getUser_id() {
        return user_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_image() {
        return head_image;
    }
}

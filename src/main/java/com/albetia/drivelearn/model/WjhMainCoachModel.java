/*
 * Holds one featured coach for the home page: the id, nickname, avatar, gold-medal flag and car
 * type, all as read-only strings.
 */
package com.albetia.drivelearn.model;

/**
 * 首页推荐教练。is_gold_medal 为 "1" 是金牌教练；nick_name 不能为空。
 */
public class WjhMainCoachModel {

    private String user_id;
    private String nick_name;
    private String head_image;
    /**
     * The flag is a string, so the gold check compares text, and any value other than "1",
     * including null, counts as not gold.
     */
    private String is_gold_medal;
    private String car_type_name;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getIs_gold_medal() {
        return is_gold_medal;
    }

    public String getCar_type_name() {
        return car_type_name;
    }
}

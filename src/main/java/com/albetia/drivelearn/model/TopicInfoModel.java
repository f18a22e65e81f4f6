/*
 * Holds the full detail of one topic as plain string fields plus a list of gallery entries, each
 * field read and written through its own getter and setter pair. Counts, flags and the publish
 * time are kept as strings, so any numeric or boolean reading of them is left to the caller. The
 * gallery list starts empty, while every string field starts null until set.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 话题详情
 */

public class TopicInfoModel {
    /*是否被收藏*/
    private String is_collect;
    /*是否赞*/
    private String is_praise;
    /*点赞次数*/
    private String praise_count;
    /*发布时间*/
    private String publish_time;
    /*话题内容*/
    private String topic_content;
    /*话题标题*/
    private String topic_title;
    /*评论次数*/
    private String comment_count;
    /*用户昵称*/
    private String nick_name;
    /*用户头像*/
    private String user_image;
    /*话题id*/
    private String topic_id;
    /*话题分享连接*/
    private  String topic_share_url;
    /**
     * These three fields, and user_id below, have no descriptive comment, unlike the fields above;
     * they follow the same plain string get/set pattern.
     */
    private String topic_class_name;
    private String topic_class_id;
    private String user_id;

    /*预览图*/
    private ArrayList<TopicGalleryModel> topic_gallery = new ArrayList<>();

    /**
     * Each accessor below only returns or assigns its field, with no conversion, trimming or null
     * check, so a null set here is returned as null.
     */
    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * The count is a string, so a caller wanting to add one after a praise must parse it and store
     * the new text back; nothing in this class does that.
     */
    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    public String getTopic_class_id() {
        return topic_class_id;
    }

    public void setTopic_class_id(String topic_class_id) {
        this.topic_class_id = topic_class_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_share_url() {
        return topic_share_url;
    }

    public void setTopic_share_url(String topic_share_url) {
        this.topic_share_url = topic_share_url;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up in this model.
     */
    public ArrayList<TopicGalleryModel> getTopic_gallery() {
        return topic_gallery;
    }

    /**
     * Replaces the initial empty list outright; passing null makes getTopic_gallery return null
     * instead of an empty list.
     */
    public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
        this.topic_gallery = topic_gallery;
    }
}

/*
 * Holds one entry of a collection list: the collection id, topic id and title, an image, the
 * collection time, a class name and a content string. Every field is a string that starts null and
 * is read or written only through its own getter and setter pair.
 */
package com.albetia.drivelearn.model;

/**
 * "我的收藏列表"
 */

public class TopicMyCollectModel {
    /*收藏id*/
    private String collect_id;
    /*收藏标题*/
    private String topic_title;
    /*图片*/
    private String thumb_image;
    /*收藏时间*/
    private String collect_time;
    /*话题id*/
    private String topic_id;

    /**
     * topic_class_name and content have no descriptive comment, unlike the fields above, but
     * behave the same way.
     */
    private String topic_class_name;
    private String content;

    /**
     * None of these accessors converts or checks its value; collect_time in particular is kept as
     * the exact text that was set.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    public String getCollect_time() {
        return collect_time;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }
}

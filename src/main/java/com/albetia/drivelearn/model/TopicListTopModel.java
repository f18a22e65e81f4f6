/*
 * Describes one topic class for the head of a topic list: its id, name, short abstract, image and
 * two topic counts. Every field is a string that starts null, and each getter and setter only
 * reads or writes its own field.
 */
package com.albetia.drivelearn.model;

/**
 * 话题列表
 */

public class TopicListTopModel {
    /*话题分类id*/
    private String topic_class_id;
    /*话题分类名称*/
    private String topic_class_name;
    /*话题分类简单介绍*/
    private String topic_class_abstract;
    /*图片*/
    private String thumb_img;
    /*今日话题数*/
    private String today_topic_count;
    /*总话题数*/
    private String totle_topic_count;


    /**
     * The accessor names keep the field's own spelling, totle_topic_count, so renaming the field
     * means renaming both methods and any callers.
     */
    public String getTotle_topic_count() {
        return totle_topic_count;
    }

    public void setTotle_topic_count(String totle_topic_count) {
        this.totle_topic_count = totle_topic_count;
    }

    public String getToday_topic_count() {
        return today_topic_count;
    }

    public void setToday_topic_count(String today_topic_count) {
        this.today_topic_count = today_topic_count;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getTopic_class_abstract() {
        return topic_class_abstract;
    }

    public void setTopic_class_abstract(String topic_class_abstract) {
        this.topic_class_abstract = topic_class_abstract;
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
}

/*
 * Holds one listed topic's id, title, author nickname and publish time as read-only strings; the
 * id identifies the topic and the other fields are display text.
 */
package com.albetia.drivelearn.model;

/**
 * 话题列表中的一条（TopicListModel.topic_list）。
 */
public class TopicItemModel {

    private String topic_id;
    private String topic_title;
    private String nick_name;
    private String publish_time;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPublish_time() {
        return publish_time;
    }
}

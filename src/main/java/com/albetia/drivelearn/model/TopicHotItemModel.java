/*
 * Holds only a pinned topic's id and title, both as read-only strings.
 */
package com.albetia.drivelearn.model;

/**
 * 置顶话题（TopicListModel.top_topic_list）。
 */
public class TopicHotItemModel {

    private String topic_id;
    private String topic_title;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }
}

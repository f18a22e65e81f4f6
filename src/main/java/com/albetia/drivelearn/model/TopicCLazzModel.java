/*
 * Pairs a topic class id with its display name, both read-only strings.
 */
package com.albetia.drivelearn.model;

/**
 * 话题分类（TopicMainModel.topic_class_list）。
 */
public class TopicCLazzModel {

    private String topic_class_id;
    private String topic_class_name;

    public String getTopic_class_id() {
        return topic_class_id;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }
}

/*
 * Groups a topic list page into three parts: a list of hot topics, a topic list and one class-info
 * object for the header. Both lists start as empty lists, so a new instance returns non-null lists
 * until a setter replaces them, while topic_class_info stays null until set.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 话题列表
 */

public class TopicListModel {
    /*热门话题*/
    private ArrayList<TopicHotItemModel> top_topic_list = new ArrayList<>();
    /**
     * Unlike the two lists, this field has no initializer, so getTopic_class_info returns null
     * until setTopic_class_info is called.
     */
    @InstanceModel
    private TopicListTopModel topic_class_info;

    /*    话题列表*/
    private ArrayList<TopicItemModel> topic_list = new ArrayList<>();

    public TopicListTopModel getTopic_class_info() {
        return topic_class_info;
    }

    public void setTopic_class_info(TopicListTopModel topic_class_info) {
        this.topic_class_info = topic_class_info;
    }

    public ArrayList<TopicHotItemModel> getTop_topic_list() {
        return top_topic_list;
    }

    public void setTop_topic_list(ArrayList<TopicHotItemModel> top_topic_list) {
        this.top_topic_list = top_topic_list;
    }

    /**
     * Returns the stored list itself, so additions made through this reference change the model.
     */
    public ArrayList<TopicItemModel> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<TopicItemModel> topic_list) {
        this.topic_list = topic_list;
    }
}

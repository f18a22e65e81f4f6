package com.albetia.drivelearn.model;

/**
 * 置顶话题（TopicListModel.top_topic_list）。
 */
public class TopicHotItemModel {

}
